/*
 * Sink for playback records: the base player sends closed watch records and resume points here for
 * storage.
 */
package com.obdera.player.listeners;

import com.obdera.player.entity.HistoryEntity;
import com.obdera.player.entity.NextBeginTimeEntity;

public interface RecordListener {
	/**
	 * 保存播放记录
	 * 
	 * @param history
	 */
	void saveHistory(HistoryEntity history);

	/*****
	 * 保存播放进时
	 * 
	 * @param nextBeginTime
	 */
	void saveNextBeginTime(NextBeginTimeEntity nextBeginTime);
}
