/*
 * Public-field record of one viewing span: start and end times, videoLenth, difinition and speed,
 * with no logic.
 */
package com.obdera.player.entity;

import java.io.Serializable;

/**
 * 一段观看记录：系统时间（秒）与视频位置（秒）。Gson 按字段名序列化。
 */
public class HistoryEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	public long startSysTime;
	public long endSysTime;
	public int startTime;
	public int endTime;
	public int videoLenth;
	public int difinition;
	public float speed;
}
