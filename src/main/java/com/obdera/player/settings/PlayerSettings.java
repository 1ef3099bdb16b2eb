/*
 * Holds player and reader preferences in a private SharedPreferences file named basePlayer,
 * through one lazily created shared instance. init must run before any getter or setter, because
 * prefs is null until then. Each setter writes one key and commits synchronously; each getter
 * returns a fixed default when its key is absent.
 */
package com.obdera.player.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import io.vov.vitamio.utils.CPUUtils;

public class PlayerSettings {
	private SharedPreferences prefs;
	private static PlayerSettings instance;

	/**
	 * Created on the first call and reused after that.
	 */
	public static PlayerSettings getInstance() {
		if (instance == null) {
			instance = new PlayerSettings();
		}
		return instance;
	}

	public void init(Context context) {
		prefs = context.getSharedPreferences("basePlayer",
				Context.MODE_PRIVATE);
	}

	public void setDetect4G(boolean isDetect4G) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("DETECT_4G", isDetect4G);
		editor.commit();
	}

	public boolean isDetect4G() {
		return prefs.getBoolean("DETECT_4G", false);
	}

	public void setSpeedPlayer(boolean isSpeedPlayer) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("SPEED_PLAYER", isSpeedPlayer);
		editor.commit();
	}

	public boolean isSpeedPlayer() {
		boolean isActive = false;
		// The default depends on the device: it is true when the ABI name contains arm and Vitamio
		// reports CPU support. A stored value overrides it.
		if (Build.CPU_ABI.toLowerCase().contains("arm")
				&& CPUUtils.isVitamioSupport())

		{
			isActive = true;
		}
		return prefs.getBoolean("SPEED_PLAYER", isActive);
	}

	// 纸张颜色
	public void setPaperColor(String color) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("paper_color", color);
		editor.commit();
	}

	// 纸张颜色
	public String getPaperColor() {
		return prefs.getString("paper_color", "#ecedee");
	}

	// 纸张字体大小
	public void setPaperSize(int size) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("paper_size", size);
		editor.commit();
	}

	// 纸张字体大小
	public int getPaperSize() {
		return prefs.getInt("paper_size", 30);
	}

	// 是否开启本地代理
	public boolean isLocalProxy() {
		return prefs.getBoolean("local_proxy", true);
	}

	// 色度
	public void setChrominance(int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("chrominance", value);
		editor.commit();
	}

	// 色度
	public int getChrominance() {
		return prefs.getInt("chrominance", -1);
	}

	// 音频播放速度
	public void setPlaySpeed(float value) {
		SharedPreferences.Editor editor = prefs.edit();
		// SystemMediaPlayer's constructor writes 1 here, and startHistory copies the stored value
		// into each record.
		editor.putFloat("play_speed", value);
		editor.commit();
	}

	// 音频播放速度
	public float getPlaySpeed() {
		return prefs.getFloat("play_speed", 1.0f);
	}

	public void setPaperTextColor(String color) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("paper_textcolor", color);
		editor.commit();
	}

	// 纸张文字颜色
	public String getPaperTextColor() {
		return prefs.getString("paper_textcolor", "#222222");
	}

	// 显示下载地址按钮
	public boolean isShowUrlBtn() {
		return prefs.getBoolean("show_url_btn", false);
	}

	// 设置是否显示下载地址
	public void setShowUrlBtn(boolean urlused) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("show_url_btn", urlused);
		editor.commit();
	}

	// 屏幕亮度
	public void setBrightness(float value) {
		SharedPreferences.Editor editor = prefs.edit();
		// The key is stored with the spelling britness; renaming it would lose values already
		// saved. The getter defaults to 0.5.
		editor.putFloat("britness", value);
		editor.commit();
	}

	// 屏幕亮度
	public float getBrightness() {
		return prefs.getFloat("britness", (float) 0.50);
	}

	// 播放继续上次播放
	public Boolean isPlayContinuation() {
		return prefs.getBoolean("play_continuation", true);
	}

}
