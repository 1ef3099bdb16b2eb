/*
 * Builds a fixed-layout notice dialog with a title, a message and two buttons. The owner sets the
 * texts and wires the confirm button through its getter, while the cancel button already dismisses
 * the dialog.
 */
package com.obdera.zikao365.gcpj.login.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;

/**
 * 下线提示框：标题、消息、取消与确认按钮（取消默认关闭对话框）。
 */
public class OfflineNoticeDialog extends Dialog {

    private TextView titleText;
    private TextView messageText;
    private TextView cancelView;
    private TextView confirmView;

    public OfflineNoticeDialog(Context context) {
        super(context);
        // This must run before setContentView, because requesting a window feature after content
        // has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_offline_notice_dialog);
        // The back key does not close the dialog, so only the buttons or code can dismiss it.
        setCancelable(false);
        titleText = (TextView) findViewById(R.id.tv_offline_title);
        messageText = (TextView) findViewById(R.id.tv_offline_message);
        cancelView = (TextView) findViewById(R.id.tv_offline_cancel);
        confirmView = (TextView) findViewById(R.id.tv_offline_confirm);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setTitleText(String title) {
        titleText.setText(title);
    }

    public void setMessageText(String message) {
        messageText.setText(message);
    }

    public View getCancelView() {
        return cancelView;
    }

    /**
     * No listener is set on this button here, so whatever the owner attaches decides what confirm
     * does, including whether the dialog closes.
     */
    public TextView getConfirmView() {
        return confirmView;
    }
}
