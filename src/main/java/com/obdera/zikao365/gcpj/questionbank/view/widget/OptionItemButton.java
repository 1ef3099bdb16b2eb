/*
 * Label button of an option row that shows the option's value and draws its state. The checked
 * state drives the text color through toggle and setChecked. Binding chooses a background by
 * question type: one selector for single-choice and judgment questions, and another for everything
 * else. In result mode, a selected option gets a right or wrong drawable instead. Focus and click
 * handling are turned off so the enclosing row handles taps.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.util.CommonUtils;
import com.obdera.zikao365.gcpj.questionbank.util.QuestionHelper;

import org.qcode.qskinloader.SkinManager;

/**
 * @file: OptionItemButton
 * @brief: 试题选项按钮
 */
public class OptionItemButton extends CheckedTextView {
    public OptionItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OptionItemButton(Context context) {
        super(context);
        init();
    }

    private void init(){
        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT >= 17){
            setTextAlignment(TEXT_ALIGNMENT_CENTER);
        }

        setPadding(0, 0, 0, 10);

        // Neither focusable nor clickable, so taps go to OptionItem, which toggles this view
        // itself.
        setFocusable(false);
        setClickable(false);

        SkinManager.with(this).setViewAttrs("alpha", R.dimen.ic_alpha).applySkin(false);
    }

    @Override
    public void toggle() {
        // Recolors after toggling so the text follows the new state: white when checked,
        // main_color when not.
        super.toggle();
        updateTextColor(isChecked());
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateTextColor(checked);
    }

    private void updateTextColor(boolean checked) {
        if(checked) {
            setTextColor(CommonUtils.getThemeColor(getContext(), R.color.white));
        } else {
            setTextColor(CommonUtils.getThemeColor(getContext(), R.color.main_color));
        }
    }

    private String optionType;

    /**
     * Result-mode flags, set only by bindOptionWithState. showResult records whether the user
     * selected this option.
     */
    private boolean showResult = false;
    private boolean isWrongAnswer = false;
    private boolean resultMode = false;

    private void updateBackground() {
        // optionType must be a decimal integer string, since it is passed to Integer.parseInt
        // here. Any type that is neither single-choice nor judgment, such as multiple choice,
        // takes the second branch.
        if(QuestionHelper.isSingleChoice(Integer.parseInt(optionType)) || QuestionHelper.isJudgment(Integer.parseInt(optionType))) {
            // Only selected options in result mode get the right or wrong drawable. Unselected
            // options keep the normal selector and the regular text color.
            if(resultMode && showResult) {
                setTextColor(CommonUtils.getThemeColor(getContext(), R.color.white));
                if(isWrongAnswer) {
                    setBackgroundResource(R.drawable.qbank_bg_ques_option_single_wrong);
                } else {
                    setBackgroundResource(R.drawable.qbank_bg_ques_option_single_right);
                }
            } else {
                setTextColor(CommonUtils.getThemeColor(getContext(), R.color.qbank_color_option_text));
                setBackgroundResource(R.drawable.qbank_selector_question_option_single);
            }
        } else {
            if(resultMode && showResult) {
                setTextColor(CommonUtils.getThemeColor(getContext(), R.color.white));
                if(isWrongAnswer) {
                    setBackgroundResource(R.drawable.qbank_bg_ques_option_muli_wrong);
                } else {
                    setBackgroundResource(R.drawable.qbank_bg_ques_option_muli_right);
                }
            } else {
                setTextColor(CommonUtils.getThemeColor(getContext(), R.color.qbank_color_option_text));
                setBackgroundResource(R.drawable.qbank_selector_question_option_muli);
            }
        }
    }

    private void setOptionText(String optionValue) {
        setText(optionValue);
    }

    public void bindOption(String optionValue, String optionType) {
        this.optionType = optionType;
        // The background is set before the text. updateBackground also resets the text color,
        // which overrides the checked color until the next toggle or setChecked.
        updateBackground();
        setOptionText(optionValue);
    }

    public void bindOptionWithState(String optionValue, String optionType, boolean isSelected, boolean isWrong) {
        this.optionType = optionType;
        this.resultMode = true;

        this.isWrongAnswer = isWrong;
        this.showResult = isSelected;

        // Result mode is read-only, so the button is disabled before its background is chosen.
        setEnabled(false);

        updateBackground();
        setOptionText(optionValue);
    }
}
