/*
 * Shows a centered dialog built entirely in code: a message line, a thin divider, and a row
 * holding a cancel button, a vertical separator and a positive button. onCreate builds the
 * ExitView and sizes the window, and every setter writes straight into that view's public fields.
 * exitView exists only after onCreate, which Dialog runs on create() or the first show(). Setters
 * called before that are silently ignored, so callers should create or show the dialog before
 * customising it.
 */
package com.obdera.zikao365.gcpj.player.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.baseui.colors.ThemeColors;
import com.obdera.baseui.widget.BaseDialog;
import com.obdera.baseui.widget.BaseLinearLayout;
import com.obdera.zikao365.gckh.R;

public class CustomDialog extends BaseDialog{
    private ExitView exitView;

    public CustomDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exitView = new ExitView(getContext());
        setContentView(exitView);
        // Integer math that multiplies before dividing keeps precision: a width of 1082 gives 3 *
        // 1082 / 4 = 811 px, whereas dividing first would give 810.
        int windowWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        setWindowLayout(3 * windowWidth / 4, Gravity.CENTER);
    }

    public void setMessage(String message) {
        if (exitView != null) {
            // Text that StringUtil2.isNotNull does not accept leaves the built-in message in
            // place; the button text setters below behave the same way.
            if (StringUtil2.isNotNull(message)) {
                exitView.messageText.setText(message);
            }

        }
    }
    public void setPositiveText(String text) {
        if (exitView != null) {
            if (StringUtil2.isNotNull(text)) {
                exitView.buyButton.setText(text);
            }
        }
    }

    public void setNegativeText(String text) {
        if (exitView != null) {
            if (StringUtil2.isNotNull(text)) {
                exitView.cancelButton.setText(text);
            }
        }
    }
    public void setPositiveTextColor(int color) {
        // Unlike the text setters, any int is applied here, including 0, which is a fully
        // transparent color.
        if (exitView != null) {
                exitView.buyButton.setTextColor(color);
        }
    }

    public void setNegativeTextColor(int color) {
        if (exitView != null) {
                exitView.cancelButton.setTextColor(color);
        }
    }
    public void setNegativeClickListener(View.OnClickListener onClickListener){
        if (exitView != null) {
                // Passing null removes the listener; nothing in this class dismisses the dialog
                // when a button is tapped.
                exitView.cancelButton.setOnClickListener(onClickListener);
        }
    }
    public void setPositiveClickListener(View.OnClickListener onClickListener){
        if (exitView != null) {
            exitView.buyButton.setOnClickListener(onClickListener);
        }
    }

    /**
     * Its text and button fields are public and are assigned while init builds the layout, and the
     * dialog's setters depend on that.
     */
    public class ExitView extends BaseLinearLayout {
        public TextView messageText;
        public TextView cancelButton;
        public TextView buyButton;

        @Override
        protected void init(Context context) {
            super.init(context);
            // The vertical orientation stacks the children in the order they are added: message,
            // then divider, then button row.
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundResource(R.drawable.custom_dialog_bg);
            addMessageView(context);
            addDivider(context);
            addButtonRow(context);
        }

        public ExitView(Context context) {
            super(context);
        }

        private void addMessageView(Context context) {
            this.messageText = new TextView(context);
            this.messageText.setGravity(Gravity.CENTER);
            this.messageText.setTextColor(Color.parseColor("#222222"));
            this.messageText.setText("\u60a8\u9700\u8981\u8d2d\u4e70\u8bfe\u7a0b\u540e\u624d\u80fd\u4f7f\u7528");
            this.messageText.getPaint().setFakeBoldText(true);
            // 50 dp of padding above and below the message, together with the 25 dp side margins,
            // sets the dialog's height for short messages.
            this.messageText.setPadding(0, dpToPx(50), 0, dpToPx(50));
            LayoutParams layoutParamsTitleText = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParamsTitleText.leftMargin = dpToPx(25);
            layoutParamsTitleText.rightMargin = dpToPx(25);
            this.messageText.setLayoutParams(layoutParamsTitleText);
            addView(this.messageText);
        }

        private void addDivider(Context context) {
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#C8C8C8"));
            LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 1);
            line.setLayoutParams(layoutParamsLine);
            addView(line);
        }

        protected void addButtonRow(Context context) {
            LinearLayout linearLayoutBtn = new LinearLayout(context);
            linearLayoutBtn.setOrientation(LinearLayout.HORIZONTAL);
            this.buyButton = new TextView(context);
            this.buyButton.setGravity(Gravity.CENTER);
            this.buyButton.setTextColor(ThemeColors.themeColor);
            this.buyButton.setText("\u7acb\u5373\u8d2d\u4e70");
            this.buyButton.setPadding(0, dpToPx(23), 0, dpToPx(23));
            // Both buttons use weight 1.0, so they share the row equally around the 1 px
            // separator.
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            this.buyButton.setLayoutParams(layout);


            this.cancelButton = new TextView(context);
            this.cancelButton.setGravity(Gravity.CENTER);
            this.cancelButton.setTextColor(Color.parseColor("#222222"));
            this.cancelButton.setText("\u53d6\u6d88");
            this.cancelButton.setPadding(0, dpToPx(23), 0, dpToPx(23));
            LinearLayout.LayoutParams layout2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F);
            this.cancelButton.setLayoutParams(layout2);

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor("#DEDEDE"));
            // The separator is 1 px wide and 70 dp tall.
            LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(1, dpToPx(70));
            line.setLayoutParams(layoutParamsLine);

            // This add order puts cancel on the left and the positive button on the right.
            linearLayoutBtn.addView(this.cancelButton);
            linearLayoutBtn.addView(line);
            linearLayoutBtn.addView(this.buyButton);
            addView(linearLayoutBtn);
        }
    }

}
