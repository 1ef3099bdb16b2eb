package com.obdera.zikao365.gcpj.mine.view.impl;

import android.app.Activity;

import com.obdera.b.storage.DLActivityManager;
import com.obdera.zikao365.gcpj.common.view.widget.LoadingDialog;

import java.lang.ref.WeakReference;

/**
 * Shows one loading dialog over the screen on top of the activity stack, and hides it again. For
 * the mine screens that show loading without a context at hand.
 */
public class LoadingHelper {

    private static LoadingDialog dialog;

    public static void show() {
        WeakReference<Activity> ref = DLActivityManager.getInstance().getTopActivity();
        Activity activity = ref == null ? null : ref.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            hide();
            dialog = new LoadingDialog(activity);
            dialog.setOwnerActivity(activity);
            dialog.setMessage("加载中...");
        }
        dialog.showIfActive();
    }

    public static void hide() {
        if (dialog != null) {
            dialog.hideDialog();
            dialog = null;
        }
    }
}
