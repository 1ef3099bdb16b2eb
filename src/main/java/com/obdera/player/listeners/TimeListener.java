/*
 * Single callback that reports a changed time position as an int.
 */
package com.obdera.player.listeners;

public interface TimeListener {
	// 时间改变
	public void onTimeChange(int postion);

}
