package com.obdera.player.listeners;

/**
 * 播放控制监听 播放页面交互 横屏回调
 * 
 * 
 */
public interface ControlListener {
	// 锁定/解锁屏幕方向
	void onLockChange(boolean isLock);

	// 后退
	void onBack();

	// 播放
	void onPlay();

	// 播放下一个
	void onPlayNext();

	// 重播
	void onReplay();

	// 释放播放资源
	void onStop();

	// 音量调节
	void onVolumeChange(int volume);

	// 播放切换清晰度
	void onDefinitionChange(int definition);

	// 播放快进快退时间
	void onSeek(int time);

	// 屏幕点击
	void onShowControls();
}
