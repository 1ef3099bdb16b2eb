package com.obdera.classplayer.player.listener;

import com.obdera.player.entity.NextBeginTimeEntity;

/**
 * 播放器页面回调：DLClassPlayerActivity 把播放器的事件交给子类。
 * <ul>
 * <li>onPlayStarted: 页面创建完毕，可以开始播放</li>
 * <li>onPlayStopped: 播放器准备完成（ControlListener.onStop）</li>
 * <li>onPlayCompleted: 播完且开启了连续播放</li>
 * <li>onProgress: 每秒的播放位置（秒）</li>
 * <li>onReplay: 重播 / 出错后重试 / 同意用流量后重新播放</li>
 * <li>onSwitchPlayer: 点击播放地址按钮</li>
 * <li>onDecodeFailed: 点击本地文件修复</li>
 * <li>onSwitchToOnline: 取不到 HLS 地址时改走在线代理播放</li>
 * <li>onNextBeginTime: 子类自己的记录回调转来的续播位置</li>
 * </ul>
 */
public interface PlayerControl {
    void onPlayStarted();

    void onPlayStopped();

    void onPlayPaused();

    void onPlayCompleted();

    void onProgress(int seconds);

    void onReplay();

    void onSwitchPlayer();

    void onDecodeFailed();

    void onNextBeginTime(NextBeginTimeEntity nextBeginTime);

    void onSwitchToOnline();
}
