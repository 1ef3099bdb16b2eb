/*
 * Receives touch gestures on the player, from taps to seek, brightness, volume and playback speed
 * choices.
 */
package com.obdera.player.listeners;

public interface GestureListener {
	// 点击
	public void onTap();

	// 双击
	public void onDoubleTap();

	// 进度调节
	public void onSeekStep(int code);

	// 亮度调节
	public void onBrightnessStep(int lightness);

	// 音量调节
	public void onVolumeStep(int volume);

	// 选择视频播放速率
	public void onSpeedSelect(float position);

}
