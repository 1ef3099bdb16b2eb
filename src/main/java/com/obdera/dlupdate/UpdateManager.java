package com.obdera.dlupdate;

import android.app.Activity;

/**
 * The update check started by the user (settings, about): the same check as UpdateChecker, told
 * to an UpdateListener.
 */
public class UpdateManager {

    private final UpdateChecker checker;

    public UpdateManager(Activity activity, String tag) {
        this.checker = new UpdateChecker(activity, tag);
    }

    public void start(final UpdateListener listener) {
        checker.check(new UpdateCallback() {
            @Override
            public void onNeedUpgrade() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onNoUpgrade() {
                if (listener != null) {
                    listener.onFail();
                }
            }
        });
    }
}
