/*
 * Inflates a fixed layout, finds its title, message and two buttons once, and keeps them in a
 * Views holder. Several methods are extra names that each forward to one method: title display,
 * content text, and the left and right listeners. Both buttons default to dismissing. The window
 * is three quarters of the screen wide and centred, set through the base dialog's helper.
 */
package com.obdera.baseui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obdera.baseui.R;

/**
 * A message dialog with an optional title and two buttons: cancel on the left, confirm on the
 * right. The views exist from construction, so they can be set before or after show(). A button
 * without a listener closes the dialog.
 */
public class ConfirmDialog extends BaseDialog {

    /**
     * The dialog's views. leftButton, cancelButton and cancelText are the left button;
     * rightButton, confirmButton and okText the right one; titleView and title the title.
     */
    public static class Views {
        public TextView titleView;
        public TextView title;
        public TextView contentView;
        public Button leftButton;
        public Button cancelButton;
        public Button cancelText;
        public Button rightButton;
        public Button confirmButton;
        public Button okText;
    }

    /**
     * One holder for the dialog's life; getViews, getViewHolder and getButtons return this same
     * object.
     */
    private final Views views = new Views();

    public ConfirmDialog(Context context) {
        super(context);
        View layout = View.inflate(context, R.layout.confirm_dialog_layout, null);
        setContentView(layout);
        // findViewById returns null for an id the layout lacks, which would leave the matching
        // field null.
        views.titleView = (TextView) layout.findViewById(R.id.confirm_dialog_title);
        views.title = views.titleView;
        views.contentView = (TextView) layout.findViewById(R.id.confirm_dialog_content);
        views.leftButton = (Button) layout.findViewById(R.id.confirm_dialog_cancel);
        views.cancelButton = views.leftButton;
        views.cancelText = views.leftButton;
        views.rightButton = (Button) layout.findViewById(R.id.confirm_dialog_ok);
        views.confirmButton = views.rightButton;
        views.okText = views.rightButton;
        // Installing the dismissing defaults here means both buttons close the dialog even if no
        // listener is ever set.
        setCancelListener(null);
        setConfirmListener(null);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // A 1080 px wide screen gives 1080 * 3 / 4 = 810 px; multiplying first keeps the integer
        // result exact.
        setWidthAndGravity(screenWidth * 3 / 4, Gravity.CENTER);
    }

    public Views getViews() {
        return views;
    }

    public Views getViewHolder() {
        return views;
    }

    public Views getButtons() {
        return views;
    }

    public void setTitleText(String title) {
        views.titleView.setText(title);
    }

    public void showTitle() {
        // setTitleText does not change visibility; this call makes the title visible.
        views.titleView.setVisibility(View.VISIBLE);
    }

    public void showTitleView() {
        showTitle();
    }

    public void setContent(String content) {
        views.contentView.setText(content);
    }

    public void setMessage(String content) {
        setContent(content);
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Null restores the dismissing default; a supplied listener replaces it and must dismiss
        // the dialog itself if it should close.
        views.leftButton.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Another name for setCancelListener.
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setLeftListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // Same rule as the left button: null dismisses, anything else replaces that behaviour.
        views.rightButton.setOnClickListener(listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Another name for setConfirmListener.
     */
    public void setRightClickListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }

    public void setRightListener(View.OnClickListener listener) {
        setConfirmListener(listener);
    }
}
