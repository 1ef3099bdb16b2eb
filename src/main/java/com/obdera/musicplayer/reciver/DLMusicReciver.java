/*
 * Maps the player service's dlmusic broadcast actions onto MusicPlayerCallback methods. Along the
 * way it unpacks extras: the error code and message, the serialized prepared and position
 * entities, and the new seek position. Intents are dropped when no listener is set or the action
 * is empty, and unknown actions are ignored.
 */
package com.obdera.musicplayer.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.obdera.musicplayer.entity.DLMusicPaperEntity;
import com.obdera.musicplayer.listener.MusicPlayerCallback;
import com.obdera.player.entity.PlayerPositionEntity;

public class DLMusicReciver extends BroadcastReceiver {

    private MusicPlayerCallback listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (listener != null && !TextUtils.isEmpty(action)) {
            switch (action) {
                case "dlmusic.action_media_complete":
                    listener.onComplete();
                    break;
                case "dlmusic.action_media_ispause":
                    listener.onPause();
                    break;
                case "dlmusic.action_media_isplay":
                    listener.onPlay();
                    break;
                case "dlmusic.action_media_loading":
                    listener.onLoading();
                    break;
                case "dlmusic.action_media_error":
                    // A missing code extra arrives as 0, and a missing message as null.
                    int code = intent.getIntExtra("code", 0);
                    String msg = intent.getStringExtra("msg");
                    listener.onError(code, msg);
                    break;
                case "dlmusic.action_media_paper":
                    // The data extra is cast to the DLMusicPaperEntity sent by the service's
                    // onPrepared; if the extra is missing, the listener receives null.
                    DLMusicPaperEntity paperEntity = (DLMusicPaperEntity) intent
                            .getSerializableExtra("data");
                    listener.onPaper(paperEntity);
                    break;
                case "dlmusic.action_media_updata":
                    PlayerPositionEntity vedioPositionEntity = (PlayerPositionEntity) intent.getSerializableExtra("data");
                    listener.onUpdate(vedioPositionEntity);
                    break;
                case "dlmusic.action_media_refsh_window":
                    // The whole intent is passed on, so the listener reads whatever extras the
                    // refresh carries.
                    listener.onRefresh(intent);
                    break;
                case "dlmusic.action_new_position":
                    int newCurrentPosition = intent.getIntExtra("data", 0);
                    // Negative positions are dropped; a missing extra defaults to 0 and is still
                    // delivered.
                    if ( newCurrentPosition >= 0 ) {
                        listener.onNewPosition(newCurrentPosition);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
