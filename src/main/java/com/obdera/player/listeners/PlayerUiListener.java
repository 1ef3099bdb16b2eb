package com.obdera.player.listeners;

import com.obdera.player.entity.PlayerPositionEntity;

/**
 * SystemMediaPlayer calls onPrepared both on first prepare and when buffering ends. It calls
 * onPositionUpdate about once a second on the main thread while playing.
 */
public interface PlayerUiListener {
	/**
	 * 播放准备好了
	 */
	void onPrepared();

	/**
	 * @param code
	 *            错误码 -38错误代表无法在surface中播放 105 无网络或切换网络； 106
	 *            切换至wifi播放； 102 本地资源播放异常(ecode)； 109本地资源播放异常； 107 远程资源播放异常(ip)；
	 *            404异常；
	 * @param msg
	 *            错误提示信息
	 */
	void onPlayError(int code, String msg);

	/**
	 * 播放时间更新
	 * 
	 * @param position
	 *            current播放位置, duration总时长秒
	 */
	void onPositionUpdate(final PlayerPositionEntity position);

	/**
	 * 加载数据进度提示
	 * 
	 * @param err
	 */
	void onBufferingProgress(String err);

	/**
	 * 加载数据
	 */
	void onBuffering();

	/**
	 * 完成播放
	 */
	void onCompletion();

	/**
	 * 开始播放
	 */
	void onPlayStart();

	/**
	 * 暂停播放
	 */
	void onPlayPause();

	/***
	 * 播放进度条确认更新
	 */
	void onProgressSave();
}
