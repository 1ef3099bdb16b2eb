/*
 * Serializable description of one playable item: its URL, title, a playStates code, hlsIPUrl and a
 * local flag. It holds getters and setters only. The state codes listed in the class comment are
 * not checked here; any int is stored.
 */
package com.obdera.player.entity;

import java.io.Serializable;

/**
 * 播放实体：播放地址、标题和来源状态
 * States: 1 local proxy, 2 local decode, 4 ssec, 5 mobile+proxy, 6 HLS from server,
 * 7 preferred IP, 8 IP list, 9 hide loading, 10 sec IP.
 */
public class PlayerEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String playUrl;
	private String playTitle;
	/**
	 * Defaults to 0, which is not one of the listed state codes.
	 */
	private int playStates;
	private String hlsIPUrl;
	/**
	 * False unless setLocal(true) is called.
	 */
	private boolean local;

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getPlayTitle() {
		return playTitle;
	}

	public void setPlayTitle(String playTitle) {
		this.playTitle = playTitle;
	}

	public int getPlayStates() {
		return playStates;
	}

	public void setPlayStates(int playStates) {
		this.playStates = playStates;
	}

	public String getHlsIPUrl() {
		return hlsIPUrl;
	}

	public void setHlsIPUrl(String hlsIPUrl) {
		this.hlsIPUrl = hlsIPUrl;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}
}
