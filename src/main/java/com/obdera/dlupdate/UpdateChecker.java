package com.obdera.dlupdate;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdera.baseui.update.Updater;

/**
 * Runs the version check of baseui's Updater (server call, update dialog) and reports its result
 * (7: an update is needed, 8: go on) to an UpdateCallback. The tag names the caller as the
 * Updater knows it ("splash" or "setting").
 */
public class UpdateChecker {

    private final Activity activity;
    private final String tag;

    public UpdateChecker(Activity activity, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    public void check(final UpdateCallback callback) {
        Handler resultHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (callback == null) {
                    return;
                }
                if (msg.what == 7) {
                    callback.onNeedUpgrade();
                } else {
                    callback.onNoUpgrade();
                }
            }
        };
        new Updater(activity, resultHandler, tag.toUpperCase()).checkUpdate();
    }
}
