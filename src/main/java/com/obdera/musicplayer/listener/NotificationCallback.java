/*
 * Listener for the play, pause and prepared events relayed by DLNotificationReciver.
 */
package com.obdera.musicplayer.listener;

import com.obdera.musicplayer.entity.DLMusicPaperEntity;

/**
 * 通知栏广播监听
 */
public interface NotificationCallback {
    
    void onPause();
    
    void onPlay();
    
    void onPaper(DLMusicPaperEntity data);
}
