/*
 * Shows a short toast using the context given at construction. With a null context nothing is
 * shown.
 */
package com.obdera.player.playerui;

import android.content.Context;
import android.widget.Toast;

/**
 * 播放器里的短提示
 */
public class PlayerToast {
    private Context context;

    public PlayerToast(Context context) {
        this.context = context;
    }

    public void show(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
