/*
 * Serializable pair of a resume position in seconds and an update time stored as a plain string.
 * It has getters and setters only.
 */
package com.obdera.player.entity;

import java.io.Serializable;

/**
 * 下次开始播放的位置（秒）及记录时间
 */
public class NextBeginTimeEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int nextBeginTime;
	private String updateTime;

	public int getNextBeginTime() {
		return nextBeginTime;
	}

	public void setNextBeginTime(int nextBeginTime) {
		this.nextBeginTime = nextBeginTime;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
