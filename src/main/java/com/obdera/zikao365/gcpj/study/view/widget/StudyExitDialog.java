/*
 * Wraps an AlertDialog that asks whether to leave the current stage; both buttons report to the
 * ExitListener, the positive one with true and the negative one with false.
 */
package com.obdera.zikao365.gcpj.study.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 退出阶段学习的提示框：两个按钮都会退出，"不再提醒"另外告诉调用方以后不必再提示
 */
public class StudyExitDialog {

    private final AlertDialog dialog;

    /**
     * The listener must not be null, because either button click calls it without a check.
     */
    public StudyExitDialog(Activity activity, final ExitListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage("确定退出本阶段的学习吗？")
                .setPositiveButton("不再提醒", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onExit(true);
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onExit(false);
                    }
                })
                .create();
    }

    /**
     * Each call shows the same dialog instance, built once in the constructor.
     */
    public void show() {
        dialog.show();
    }

    public interface ExitListener {
        void onExit(boolean ok);
    }
}
