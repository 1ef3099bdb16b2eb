package com.obdera.musicplayer.listener;

import android.content.Intent;

import com.obdera.musicplayer.entity.DLMusicPaperEntity;
import com.obdera.player.entity.PlayerPositionEntity;

public interface MusicPlayerCallback {
    
    
    /**
     * 播放器正在加载
     */
    public void onLoading();

    /**
     * 更新进度条广播
     */
    public void onUpdate(PlayerPositionEntity data);

    /**
     * 播放错误
     * @param code
     * @param msg 
     */
    public void onError(final int code,final String msg);
    /**
     * 准备完成后将调用 传递长度
     * @param data
     */
    public void onPaper(DLMusicPaperEntity data);

    /**
     * 播放完毕后广播
     */
    void onComplete();

    /**
     * 暂停播放
     */
    void onPause();

    /**
     * 开始播放
     */
    void onPlay();

    /**
     * 刷新窗口
     * @param intent
     */
    void onRefresh(Intent intent);
    
    /**
     * 播放拖动
     */
    void onNewPosition(int index);
}
