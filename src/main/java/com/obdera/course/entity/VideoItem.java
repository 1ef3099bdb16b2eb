package com.obdera.course.entity;

/**
 * A video that a lecture paper or a download belongs to. {@link #getId()} is the video id.
 */
public interface VideoItem {

    String getId();
}
