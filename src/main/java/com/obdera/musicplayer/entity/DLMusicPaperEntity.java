/*
 * Serializable holder with plain getters and setters, no logic. It pairs a prepared track's
 * duration in seconds with a tag string and its PlayerEntity.
 */
package com.obdera.musicplayer.entity;

import com.obdera.player.entity.PlayerEntity;

import java.io.Serializable;

/**
 * 音频准备完成后广播出去的信息：总时长（秒）、标记和播放实体
 */
public class DLMusicPaperEntity implements Serializable {
    /**
     * A fixed serial version keeps existing serialized forms readable while the fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private int duration;
    private String playTag;
    private PlayerEntity entity;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public PlayerEntity getEntity() {
        return entity;
    }

    public void setEntity(PlayerEntity entity) {
        this.entity = entity;
    }
}
