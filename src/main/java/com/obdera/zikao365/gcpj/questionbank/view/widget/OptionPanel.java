/*
 * Base vertical panel that turns a question's option list into OptionItem rows and reports answer
 * changes to a listener. createPanel chooses the subclass from the numeric question type.
 * bindOptions then rebuilds every row, lets the subclass prepare each one through setupItem, and
 * marks the options the user already chose: as read-only right or wrong results in result mode, or
 * as checked items in answer mode. The items list mirrors the child rows in order and is used to
 * apply the text size.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.util.QuestionHelper;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionOptionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @file: OptionPanel.java
 * @brief: 选择项目面板
 */
public abstract class OptionPanel extends LinearLayout {
    private String groupKey;

    protected OnOptionPanelListener listener;

    private ArrayList<OptionItem> items = new ArrayList<>();

    public OptionPanel(Context context) {
        super(context);

        this.setBackgroundResource(R.color.transparent);
    }

    public void setTextSize(int resId) {
        for(OptionItem item : items) {
            item.setTextSize(resId);
        }
    }

    /**
     * Unknown types are logged and fall back to a single-choice panel, so this never returns null.
     */
    public static OptionPanel createPanel(Context context, int optionType) {
        OptionPanel panel;
        if(QuestionHelper.isSingleChoice(optionType)) {
            panel = new SingleOptionPanel(context);
        } else if(QuestionHelper.isMultipleChoice(optionType)) {
            panel = new MultiOptionPanel(context);
        } else if(QuestionHelper.isJudgment(optionType)) {
            panel = new TrueOrFalseOptionPanel(context);
        } else {
            Logger.warn("OptionPanel", "optionType = " + optionType);
            //单选
            panel = new SingleOptionPanel(context);
        }
        return panel;
    }

    public interface OnOptionPanelListener {
        /**
         * 试题内容选项发生改变
         */
        void onOptionChanged(String optionValue, boolean isSingle);
    }

    public abstract String getOptionType();

    /**
     * Hook called once for each new row before it is bound; the default does nothing.
     */
    protected void setupItem(OptionItem item, int optionIndex, boolean resultMode) {}

    /**
     * 初始化题目选项数据;
     */
    public void bindOptions(List<QuestionOptionBean> options, String optionType,
                            String UserAnswer, String CorrectAnswer, boolean resultMode) {
        setOrientation(LinearLayout.VERTICAL);

        this.groupKey = optionType;

        // Rows are rebuilt from scratch, so binding again replaces the old rows rather than adding
        // to them.
        removeAllViews();
        if (items != null) {
            items.clear();
        }

        int index = 0;
        for(QuestionOptionBean option : options) {
            OptionItem item = new OptionItem(getContext());
            // setupItem runs before binding, so subclasses attach listeners or disable items
            // before any state is applied.
            setupItem(item, index, resultMode);
            if(items == null) {
                items = new ArrayList<>();
            }

            LinearLayout.LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = 5;

            items.add(item);
            addView(item, params);

            index++;
        }

        int idx = 0;
        // 修改用户选项选择
        for(OptionItem item : items) {
            // items and options share the same order, so the idx-th row gets the idx-th option.
            QuestionOptionBean option = options.get(idx);

            boolean isSelected = false;
            boolean isWrong = false;

            // Selection is a substring test on the whole answer, and wrongness is judged for the
            // whole answer rather than per option. With UserAnswer "AC" and CorrectAnswer "ABC", A
            // and C are selected and both are flagged wrong, while B is neither.
            if (!StringUtil2.isEmpty(UserAnswer)) {
                if (UserAnswer.contains(option.getQuesValue())) {
                    isSelected = true;
                    if (!UserAnswer.equals(CorrectAnswer)) {
                        isWrong = true;
                    }
                }
            }
            if(resultMode){
                item.bindOptionWithState(option, this.groupKey, isSelected, isWrong);
            }else {
                item.bindOption(option, this.groupKey);
            }

            // 答题模式下, 设置已选择的选项
            if(!resultMode && isSelected) {
                item.selectOption();
            }
            idx++;
        }

        // Passes the pixel size of the text_large dimension to every row through setTextSize.
        applyTextSize(getContext());
    }

    private void applyTextSize(Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.text_large);
        setTextSize(size);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts, so each OptionItem gets its own touches.
        return false;
    }

    /**
     * 设置选项面板监听器
     */
    public void setOptionPanelListener(OnOptionPanelListener listener) {
        this.listener = listener;
    }
}
