/*
 * Renders one answer choice as a horizontal row made of a checkable option button and a content
 * view. The row takes every touch itself: onInterceptTouchEvent returns true, so the children
 * never get taps, and the row's own click listener toggles the button. A tap flips the check state
 * and reports the new state to the OnCheckStateChangeListener 50 ms later. select and setChecked
 * change the state from code without calling that listener. bindOption fills the button and the
 * content from a QuestionOptionBean.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.QuestionOptionBean;
import com.obdera.zikao365.gcpj.questionbank.view.widget.CommonContentView;
import com.obdera.zikao365.gcpj.questionbank.view.widget.OptionItemButton;

/**
 * 选择题的选项按钮
 * 
 */
public class OptionItem extends LinearLayout {
	private OptionItemButton optionButton;
	private CommonContentView contentView;

	public OptionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * Set through setOnCheckStateChangeListener. A tap on an enabled row calls it, so it has to be
	 * set before the row can be tapped.
	 */
	protected OnCheckStateChangeListener listener;

	public OptionItem(Context context) {
		super(context);
		initView();
	}

	public void select() {
		optionButton.setChecked(true);
		onCheckedChanged(isOptionChecked());
	}

	public String getOptionButtonText() {
		return optionButton.getText().toString();
	}

	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.qbank_view_question_option, this);
		optionButton = (OptionItemButton) findViewById(R.id.option_button);
		contentView = (CommonContentView) findViewById(R.id.option_value);
		setOrientation(LinearLayout.HORIZONTAL);
		setBackgroundResource(R.drawable.qbank_common_btn_half_trans_selector);
		setPadding(5, 5, 5, 5);
		// Calling setEnabled(true) here installs the tap handler, so a new row is clickable until
		// a panel disables it.
		setEnabled(true);
		contentView.setContentTextColor(R.color.do_ques_black_2, -1);
		int dimension = getResources().getDimensionPixelOffset(R.dimen.common_content_textview_padding);
		// Horizontal padding is the full dimension and vertical padding is half of it. For
		// example, 16 px gives left 16, top 8, right 16, bottom 8.
		contentView.setPadding(dimension, dimension / 2, dimension, dimension / 2);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Keeps the option button's enabled state in step with the row's.
		optionButton.setEnabled(enabled);
		if (enabled) {
			setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// The tap toggles the state, so tapping an option that is already checked
					// unchecks it.
					optionButton.toggle();
					Handler handler = new Handler();
					// The runnable reads isChecked when it runs, 50 ms after the toggle, not at
					// tap time. Each tap creates a new Handler on the current thread's looper.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							listener.onCheckStateChanged(optionButton.isChecked());
						}
					}, 50);
					onCheckedChanged(isOptionChecked());
				}
			});
		} else {
			// Clearing the row listener removes tap handling. Because interception stays on, the
			// children cannot take the taps either.
			setOnClickListener(null);
			contentView.setOnClickListener(null);
		}
	}

	/**
	 * 选项状态被改变了
	 * 
	 * @param checked
	 *            是否被选中了
	 */
	private void onCheckedChanged(boolean checked) {
	}

	public void setContentTextSize(int textSize) {
		contentView.setFontSize(textSize);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true routes every touch to this row's own onTouchEvent, so the option button
		// and content view never handle touches themselves.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 绑定选项
	 * 
	 * @param optionBean
	 * @param questionId
	 */
	public void bindOption(QuestionOptionBean optionBean, String questionId) {
		optionButton.bindOption(optionBean.getQuesValue(), questionId);
		contentView.setContent(optionBean.getQuesOption());
	}

	/**
	 * 绑定选项
	 * 
	 * @param optionBean
	 * @param questionId
	 * @param isSelected
	 * @param showRed
	 */
	public void bindOption(QuestionOptionBean optionBean, String questionId, boolean isSelected, boolean showRed) {
		// Used when answers are shown: the button receives the saved selection and the red flag
		// along with its value.
		optionButton.bindOptionWithState(optionBean.getQuesValue(), questionId, isSelected, showRed);
		contentView.setContent(optionBean.getQuesOption());

		if (isSelected) {
			onCheckedChanged(true);
		}
	}

	public CommonContentView getContentView() {
		return contentView;
	}

	public boolean isOptionChecked() {
		return optionButton.isChecked();
	}

	public final void setChecked(boolean b) {
		optionButton.setChecked(b);
		onCheckedChanged(b);
	}

	public void setOnCheckStateChangeListener(OnCheckStateChangeListener l) {
		this.listener = l;
	}

	public interface OnCheckStateChangeListener {

		/**
		 * 选中状态发生了改变
		 * 
		 * @param isChecked
		 *            是否被选中
		 */
		void onCheckStateChanged(boolean isChecked);
	}
	
}
