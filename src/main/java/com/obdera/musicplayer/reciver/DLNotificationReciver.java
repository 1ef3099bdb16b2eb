/*
 * Relays the service's play, pause and prepared broadcasts to the NotificationCallback given in
 * the constructor; every other action falls through the switch without effect.
 */
package com.obdera.musicplayer.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obdera.musicplayer.entity.DLMusicPaperEntity;
import com.obdera.musicplayer.listener.NotificationCallback;

public class DLNotificationReciver extends BroadcastReceiver {

    /**
     * May be null; each branch checks it before calling.
     */
    private NotificationCallback listener;

    public DLNotificationReciver(NotificationCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        switch (action) {
            case "dlmusic.action_media_isplay":// 播放
                if (listener != null) {
                    listener.onPlay();
                }
                break;
            case "dlmusic.action_media_ispause":// 暂停
                if (listener != null) {
                    listener.onPause();
                }
                break;
            case "dlmusic.action_media_paper":// 准备完成
                // The entity is read before the listener check, and a missing data extra reaches
                // onPaper as null.
                DLMusicPaperEntity paperEntity = (DLMusicPaperEntity) intent.getSerializableExtra("data");
                if (listener != null) {
                    listener.onPaper(paperEntity);
                }
                break;
        }
    }
}
