/*
 * Static helpers for the player. They tell whether the active connection is Wi-Fi, whether an
 * activity is in landscape, and how tall the system navigation bar is.
 */
package com.obdera.player.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 播放器用的网络与屏幕状态工具
 */
public class NetworkUtil {

	public static boolean isWifi(Context context) {
		if (context == null) {
			return false;
		}
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as not Wi-Fi.
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		return info != null && info.isConnected()
				&& info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * 是否横屏全屏播放
	 */
	public static boolean isFullScreen(Activity activity) {
		// Landscape orientation alone counts as full screen. A null activity gives false.
		return activity != null
				&& activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * 底部导航栏高度（px），没有时为 0
	 */
	public static int getNavBarHeight(Activity activity) {
		// Looks up the framework dimension by name. An id of 0 means it does not exist, and the
		// method then returns 0. The activity must not be null.
		int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
		return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
	}
}
