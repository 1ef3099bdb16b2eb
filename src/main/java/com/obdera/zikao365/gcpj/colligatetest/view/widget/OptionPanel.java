/*
 * Builds the vertical list of OptionItem rows for one choice question and marks the options the
 * user picked. createPanel picks a single-choice, multi-choice or true/false subclass from the
 * question type, and for any other type it logs a warning and falls back to single choice.
 * bindOptions clears the panel and creates one row per option, letting the subclass wire each row
 * through configureItem. It then binds each row's content and state, and finally applies the large
 * text size. Subclasses report picks through the OptionSelectListener given to
 * setOptionPanelListener.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.colligatetest.util.QuestionGroupUtil;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.QuestionOptionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题的选项区面板
 * 
 */
public abstract class OptionPanel extends LinearLayout {

	/**
	 * Rebuilt on every bindOptions call, in the same order as the option beans.
	 */
	private ArrayList<OptionItem> optionItems;
	private String questionId;
	protected OptionSelectListener listener;
	

	public OptionPanel(Context context) {
		super(context);
		setBackgroundResource(R.color.transparent);
	}

	/**
	 * optionItems is assigned only in bindOptions, so this needs a bind first.
	 */
	public void setContentTextSize(int contentTextSize) {
		for (OptionItem item : optionItems) {
			item.setContentTextSize(contentTextSize);
		}
	}

	/**
	 * 工厂方法
	 * 
	 * @param optionType
	 *            选项题的类型
	 * @param context
	 * @return
	 */
	public static OptionPanel createPanel(Context context, int optionType) {
		OptionPanel optionPanel = null;
		if (QuestionGroupUtil.isType1(optionType)) {
			optionPanel = new SingleOptionPanel(context);
		} else if (QuestionGroupUtil.isType2Or22(optionType)) {
			optionPanel = new MultiOptionPanel(context);
		} else if (QuestionGroupUtil.isType3(optionType)) {
			optionPanel = new TrueOrFalseOptionPanel(context);
		} else {
			Logger.warn("OptionPanel", "optionType = " + optionType);
			optionPanel = new SingleOptionPanel(context);
		}
		return optionPanel;
	}

	/**
	 * Hook run once for each new row, before the row is added. index counts from 0, and disabled
	 * carries showRightAnswer.
	 */
	protected void configureItem(OptionItem optionItem, int index, boolean disabled) {
	}

	public void bindOptions(List<QuestionOptionBean> optionBeans, String questionID, String userAnswer,
			String rightAnswer, boolean showRightAnswer) {
		setOrientation(LinearLayout.VERTICAL);
		this.questionId = questionID;
		// Old rows are removed so that binding again does not stack a second set of options.
		removeAllViews();
		optionItems = new ArrayList<OptionItem>();
		int num = 0;
		for (QuestionOptionBean optionBean : optionBeans) {
			// 创建选项设置显示参数
			OptionItem optionItem = new OptionItem(getContext());
			configureItem(optionItem, num, showRightAnswer);
			if (optionItems == null) {
				optionItems = new ArrayList<OptionItem>();
			}
			LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.topMargin = 5;
			optionItems.add(optionItem);
			addView(optionItem, params);
			num++;
		}
		int index = 0;

		for (OptionItem item : optionItems) {
			// Rows and beans share indexes, because the first loop added exactly one row per bean,
			// in order.
			QuestionOptionBean optionBean = optionBeans.get(index);
			boolean selected = false;
			boolean showRed = false;
			// Containment decides selection, not equality. With option values A, B and C, a user
			// answer of AB marks A and B. If the right answer is AC, both A and B are flagged red,
			// because the whole answer differs.
			if (!StringUtil2.isEmpty(userAnswer) && userAnswer.contains(optionBean.getQuesValue())) {
				selected = true;
				if (!userAnswer.equals(rightAnswer)) {
					showRed = true;
				}
			}
			// In answer mode the button's stateful bind draws the state. Otherwise a picked option
			// is checked with select, which does not call the row's listener.
			if (showRightAnswer) {
				item.bindOption(optionBean, questionId, selected, showRed);
			} else {
				item.bindOption(optionBean, questionId);
			}
			if (!showRightAnswer && selected) {
				item.select();
			}

			index++;
		}
		applyTextSize(getContext());
	}

	private void applyTextSize(Context context) {
		setContentTextSize(context.getResources().getDimensionPixelSize(R.dimen.text_large));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false lets each OptionItem receive its own touches.
		return false;
	}

	public abstract String getOptionType();


	public void setOptionPanelListener(OptionSelectListener listener) {
		this.listener = listener;
	}

	public interface OptionSelectListener {

		public void onOptionSelected(String answer, boolean selected);
	}

}
