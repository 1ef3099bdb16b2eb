/*
 * Confirmation dialog built on ExitDialog's view. Once the parent's onCreate has run, it puts in
 * the unsaved-changes message. It also replaces the confirm button's action, so a tap first
 * dismisses the dialog and then calls the listener.
 */
package com.obdera.zikao365.gcpj.mine.view.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Asks before leaving the profile with unsaved changes; "退出" calls the listener.
 */
public class ExitConfirmDialog extends ExitDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private final ConfirmListener listener;

    public ExitConfirmDialog(Context context, ConfirmListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ExitView exitView = getExitView();
        exitView.messageText.setText("资料已修改，尚未保存，是否退出？");
        exitView.confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then calls back. With a null listener the tap only closes the
                // dialog.
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }
}
