/*
 * Turns screen and connectivity broadcasts into NetworkListener status codes. Screen-off and
 * user-present are forwarded every time. Any other action looks up the current connectivity, which
 * is reported only when it differs from the last status. The sticky broadcast delivered at
 * registration only records the starting state.
 */
package com.obdera.player.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obdera.player.listeners.NetworkListener;

/**
 * 网络及屏幕状态变化广播，转成 NetworkListener 的状态码：
 * 1 切换到移动网络，2 wifi 已连接，3 无网络，4 屏幕关闭，5 用户解锁。
 * 只在状态变化时回调（注册时的粘性广播不回调）。
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {
	private NetworkListener listener;
	/**
	 * -1 matches no status, so if no sticky broadcast set it, the first connectivity broadcast is
	 * always reported.
	 */
	private int lastStatus = -1;

	public NetworkConnectChangedReceiver(NetworkListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (listener == null || intent == null || intent.getAction() == null) {
			return;
		}
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			listener.onNetworkChange(4);
			return;
		}
		if (Intent.ACTION_USER_PRESENT.equals(action)) {
			listener.onNetworkChange(5);
			return;
		}
		int status = currentStatus(context);
		if (isInitialStickyBroadcast()) {
			lastStatus = status;
			return;
		}
		if (status != lastStatus) {
			lastStatus = status;
			listener.onNetworkChange(status);
		}
	}

	/**
	 * Gives 3 when nothing is connected, 2 for wifi and 1 for any other connected type.
	 */
	private int currentStatus(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
		if (info == null || !info.isConnected()) {
			return 3;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
	}
}
