/*
 * One answer row: it inflates a layout holding a check-style label button and a content view,
 * binds an option's value and text into them, and turns a click on the row into a toggle of the
 * button. The owning panel sets a check-state listener, which is called 50 ms after each click
 * with the button's new state. Disabling the row removes the click handler, so clicks no longer
 * toggle anything. Touches are always intercepted by the row, so its children never receive them
 * directly.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionOptionBean;

/**
 * @file: OptionItem.java
 * @brief: 选择项选择按钮
 */
public class OptionItem extends LinearLayout {
    private OptionItemButton button;
    private CommonContentView contentView;
    protected OnCheckStateChangeListener listener;

    /**
     * Checks the button without calling the listener; the panel uses this to restore an answer the
     * user already gave.
     */
    public void selectOption() {
        button.setChecked(true);
        updateState(isChecked());
    }

    public String getOptionButtonText() {
        return button.getText().toString();
    }

    public interface OnCheckStateChangeListener {
        void onCheckStateChanged(boolean checked);
    }

    public OptionItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OptionItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.qbank_view_question_option, this);

        button = (OptionItemButton) findViewById(R.id.option_button);
        contentView = (CommonContentView) findViewById(R.id.option_value);

        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.qbank_common_btn_half_trans_selector);
        int padding = 5;
        setPadding(padding, padding, padding, padding);
        // Installs the click handler. This has to come after findViewById, because the overridden
        // setEnabled uses the button.
        setEnabled(true);
        contentView.setContentTextColor(R.color.do_ques_black_2, Color.WHITE);

        int extraPadding = getResources().getDimensionPixelOffset(R.dimen.common_content_textview_padding);
        // Vertical padding is half the horizontal padding. For example, an 8 px dimension gives 8
        // px left and right and 4 px top and bottom; because of integer division, 7 gives 3.
        contentView.setPadding(extraPadding, extraPadding/2, extraPadding, extraPadding/2);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
        if(enabled) {
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle happens first so the delayed callback reads the new state.
                    // OptionItemButton.toggle also recolors the text.
                    button.toggle();
                    // The Handler is bound to the current thread's looper, so the listener runs 50
                    // ms after the click rather than inside the click handling.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listener.onCheckStateChanged(button.isChecked());
                        }
                    }, 50);
                    updateState(isChecked());
                }
            });
        } else {
            // With no click listener set, clicks on the row stop toggling the button.
            setOnClickListener(null);
            contentView.setOnClickListener(null);
        }
    }

    private void updateState(boolean checked) {
    }

    public void setTextSize(int resId) {
        contentView.setFontSize(resId);
    }
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true routes every touch to this row's own handling, so the button and content
        // view never process taps themselves and the whole row acts as one target.
        return true;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void bindOption(QuestionOptionBean optionEntity, String optionType) {
        button.bindOption(optionEntity.getQuesValue(), optionType);
        contentView.setContent(optionEntity.getQuesOption());
    }

    /**
     * Result-mode binding: the button uses the selected and wrong flags to choose its drawable and
     * text color, and it disables itself.
     */
    public void bindOptionWithState(QuestionOptionBean optionEntity, String optionTpye, boolean isSelected, boolean isWrong) {
        button.bindOptionWithState(optionEntity.getQuesValue(), optionTpye, isSelected, isWrong);
        contentView.setContent(optionEntity.getQuesOption());
        if(isSelected) {
            updateState(true);
        }
    }

    public CommonContentView getContentView() {
        return contentView;
    }

    public boolean isChecked() {
        return this.button.isChecked();
    }

    public final void setChecked(boolean checked) {
        this.button.setChecked(checked);
        updateState(checked);
    }

    public void setOnCheckStateChangeListener(OnCheckStateChangeListener listener) {
        this.listener = listener;
    }
}
