package com.obdera.classplayer.player.listener;

/**
 * 播放状态回调：1 保存进度，2 开始播放，3 暂停，4 拖动进度。
 */
public interface PlaybackProgressListener {
    void onPlayStateChanged(int status);
}
