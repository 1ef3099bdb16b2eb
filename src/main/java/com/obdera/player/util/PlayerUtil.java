/*
 * Static helpers: a wifi check delegated to NetworkUtil, and a check that a context is still
 * usable.
 */
package com.obdera.player.util;

import android.app.Activity;
import android.content.Context;

import com.obdera.player.helper.NetworkUtil;

/**
 * 播放器工具
 */
public class PlayerUtil {

	public static boolean isWifi(Context context) {
		return NetworkUtil.isWifi(context);
	}

	/**
	 * 页面还能响应操作（不为空且没有在关闭）
	 */
	public static boolean isAvailable(Context context) {
		if (context == null) {
			return false;
		}
		// A context that is not an activity always counts as available; an activity counts only
		// until it starts finishing.
		return !(context instanceof Activity) || !((Activity) context).isFinishing();
	}
}
