/*
 * Immutable carrier of a playback error's message, code and retry flag; both retry getters return
 * that same flag.
 */
package com.obdera.player.settings;

/**
 * 播放错误事件，经 EventBus 发给播放器页面
 */
public class PlayerErrorEvent {
	private String message;
	private boolean retry;
	private int code;

	public PlayerErrorEvent(String message, boolean retry, int code) {
		this.message = message;
		this.retry = retry;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public boolean isRetryable() {
		return retry;
	}

	public boolean canRetry() {
		return retry;
	}
}
