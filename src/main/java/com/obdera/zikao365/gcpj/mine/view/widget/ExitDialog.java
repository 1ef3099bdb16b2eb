/*
 * Builds an exit confirmation dialog entirely in code: a centered message, a gray rule, then a row
 * with cancel and confirm buttons. The dialog sizes itself to three quarters of the screen width
 * and wires cancel to dismiss. Confirm gets no listener here. Callers attach one through
 * getExitView, which returns null until onCreate has built the view on the first show().
 */
package com.obdera.zikao365.gcpj.mine.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.baseui.colors.ThemeColors;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.baseui.widget.BaseLinearLayout;
import com.obdera.zikao365.gckh.R;

/**
 * 退出提示框
 */
public class ExitDialog extends BaseDialog {
    /**
     * Null until onCreate builds it.
     */
    private ExitView exitView;

    public ExitDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitView = new ExitView(getContext());
        setContentView(exitView);
        // On a 1082-pixel-wide screen, the width is 1082 * 3 / 4 = 811 pixels. Dividing first
        // would give 270 * 3 = 810, so multiplying first loses less to integer division.
        int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        setWidthAndGravity(screenWidth * 3 / 4, Gravity.CENTER);

        // Only cancel is wired; confirm does nothing until a caller sets its listener.
        exitView.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public ExitView getExitView() {
        return exitView;
    }

    /**
     * The three public TextViews are assigned in init, so callers read them through getExitView
     * once the dialog is created.
     */
    public class ExitView extends BaseLinearLayout {
        public TextView messageText;
        public TextView cancelText;
        public TextView confirmText;

        public ExitView(Context context) {
            super(context);
        }

        @Override
        protected void init(Context context) {
            super.init(context);
            // Children stack vertically in the order they are added: message, rule, button row.
            setOrientation(VERTICAL);
            setBackgroundResource(R.drawable.exit_dialog_bg);
            addMessage(context);
            addDivider(context);
            addButtons(context);
        }

        private void addMessage(Context context) {
            messageText = new TextView(context);
            messageText.setGravity(Gravity.CENTER);
            messageText.setTextColor(Color.BLACK);
            messageText.setText("您的下载课程和学习记录必须在登录状态下使用,是否继续退出?");
            messageText.setPadding(0, dip2px(15), 0, dip2px(15));
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the message takes the full width
            // with its height fitted to the text, inset by 25dp on each side.
            LayoutParams layoutParams = new LayoutParams(-1, -2);
            layoutParams.leftMargin = dip2px(25);
            layoutParams.rightMargin = dip2px(25);
            messageText.setLayoutParams(layoutParams);
            addView(messageText);
        }

        private void addDivider(Context context) {
            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#C8C8C8"));
            // A full-width line one pixel high, not scaled by dip2px.
            divider.setLayoutParams(new LayoutParams(-1, 1));
            addView(divider);
        }

        /**
         * Protected so a subclass can supply its own button row.
         */
        protected void addButtons(Context context) {
            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(HORIZONTAL);
            cancelText = new TextView(context);
            cancelText.setGravity(Gravity.CENTER);
            cancelText.setTextColor(ThemeColors.themeColor);
            cancelText.setText("取消");
            cancelText.setPadding(0, dip2px(12), 0, dip2px(12));
            // Both buttons use width -1 with weight 1, so they split the row equally on either
            // side of the one-pixel divider.
            LinearLayout.LayoutParams cancelParams = new LayoutParams(-1, -2, 1.0f);
            cancelText.setLayoutParams(cancelParams);
            confirmText = new TextView(context);
            confirmText.setGravity(Gravity.CENTER);
            confirmText.setTextColor(ThemeColors.themeColor);
            confirmText.setText("退出");
            confirmText.setPadding(0, dip2px(12), 0, dip2px(12));
            LinearLayout.LayoutParams confirmParams = new LayoutParams(-1, -2, 1.0f);
            confirmText.setLayoutParams(confirmParams);

            View divider = new View(context);
            divider.setBackgroundColor(Color.parseColor("#DEDEDE"));
            // One pixel wide and 50dp tall, separating the two buttons.
            LayoutParams dividerParams = new LayoutParams(1, dip2px(50));
            divider.setLayoutParams(dividerParams);

            // The order of adding sets the layout: cancel on the left, confirm on the right.
            buttonLayout.addView(cancelText);
            buttonLayout.addView(divider);
            buttonLayout.addView(confirmText);
            addView(buttonLayout);
        }
    }
}
