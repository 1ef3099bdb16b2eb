/*
 * Dialog that shows an update prompt, centred and three quarters of the screen width. Its content
 * is an inner UpdateDialogView that inflates the update layout and exposes the message, version,
 * close and update views as public fields for the caller to fill in. The view is built in
 * onCreate, so getDialogView and hideCloseButton are only usable after the dialog has been shown
 * once.
 */
package com.obdera.baseui.update;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseDialog;
import com.obdera.baseui.widget.BaseLinearLayout;

public class UpdateDialog extends BaseDialog {
    private UpdateDialogView dialogView;

    public UpdateDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // dialogView stays null until Android runs onCreate, which happens on the first show().
        this.dialogView = new UpdateDialogView(getContext());
        setContentView(this.dialogView);
        // Width is integer arithmetic on the current display width. For example, 1080 pixels gives
        // 1080 * 3 / 4 = 810.
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        //设置dialog在中间，并且大小
        setWidthAndGravity(screenWidth * 3 / 4, Gravity.CENTER);
    }

    public void setDialogCancelable(boolean isCancelable){
        setCancelable(isCancelable);
    }

    public void hideCloseButton()
    {
        // Needs onCreate to have run, otherwise dialogView is null.
        this.dialogView.closeView.setVisibility(View.GONE);
    }

    public UpdateDialogView getDialogView()
    {
        return this.dialogView;
    }

    /**
     * A non-static inner class, so each instance is tied to the enclosing dialog.
     */
    public class UpdateDialogView extends BaseLinearLayout
    {
        public TextView messageView;
        public ImageView closeView;
        public TextView updateButton;
        public TextView versionView;

        public UpdateDialogView(Context context)
        {
            super(context);
        }

        @Override
        protected void init(Context context)
        {
            super.init(context);
            View contentView = inflate(context, com.obdera.baseui.R.layout.update_layout, null);
            this.messageView = ((TextView)contentView.findViewById(com.obdera.baseui.R.id.update_message));
            this.closeView = ((ImageView)contentView.findViewById(com.obdera.baseui.R.id.update_close));
            this.updateButton = ((TextView)contentView.findViewById(com.obdera.baseui.R.id.update_btn));
            this.versionView = ((TextView)contentView.findViewById(com.obdera.baseui.R.id.update_version));
           addView(contentView);
        }
    }
}
