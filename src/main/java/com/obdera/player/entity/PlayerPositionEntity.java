/*
 * Public-field pair of a playback position and a total duration, both in seconds.
 */
package com.obdera.player.entity;

import java.io.Serializable;

/**
 * 播放位置（秒）
 */
public class PlayerPositionEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public int position;
	public int duration;
}
