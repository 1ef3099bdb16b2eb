/*
 * One callback carrying an int status; SystemMediaPlayer handles values 1 to 5.
 */
package com.obdera.player.listeners;

/**
 * 网络及屏幕状态变化监听
 */
public interface NetworkListener {
	public void onNetworkChange(int netstatus);
}
