/*
 * Read-only question display. Child 0 is a CommonContentView with the question text, and each
 * later child shows one option. setQuestion reuses the option views from earlier calls: it
 * rebinds, shows, hides or appends them, and never removes any, so the child count only grows.
 * Every touch is intercepted, so no child receives a click.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionOptionBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 题目详情，只包含文本控件
 * 
 */
public class SimpleQuesView extends LinearLayout {
	/**
	 * 上下文
	 * */
	private Context context;
	/**
	 * 题目视图
	 * */
	private CommonContentView contentView;
	/**
	 * A pixel offset read once from resources; it is applied to all four sides of the question
	 * view and only to the left and right of option views.
	 */
	private int padding;
	
	public SimpleQuesView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public SimpleQuesView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	private void initView() {
		padding=this.getResources().getDimensionPixelOffset(R.dimen.common_content_small_padding);
		setOrientation(VERTICAL);
		setEnabled(true);
	}

	public void setQuestion(PaperQuestionInfoBean question) {
		// A null question leaves the current content unchanged.
		if (question == null)
			return;
		// The question view is created on the first call and stays at index 0; every option branch
		// below counts option views from index 1.
		if (contentView==null) {
			contentView = new CommonContentView(context);
			contentView.setPadding(padding, padding, padding, padding);
			addView(contentView);
		}
		contentView.setContent(question.getContent());
		
		//处理options内容
		List<QuestionOptionBean> options = question.getOptions();
		// Sorts the returned list in place by ascending sequence, using subtraction, e.g.
		// sequences 3 and 1 give 2, which puts 1 first.
		Collections.sort(options, new Comparator() {
            public int compare(Object o1, Object o2) {
            	QuestionOptionBean emp1 = (QuestionOptionBean) o1;
            	QuestionOptionBean emp2 = (QuestionOptionBean) o2;
				return emp1.getSequence() - emp2.getSequence();
            }
        });
		
		int totalCount = this.getChildCount();
		// Only the question view exists, so one new option view is added per option; an empty list
		// adds nothing.
		if (totalCount == 1) {
			for (QuestionOptionBean option : options) {
				CommonContentView optionLabel = new CommonContentView(context);
				bindOption(optionLabel, option);
				optionLabel.setPadding(padding, 0, padding, 0);
				addView(optionLabel);
			}
		}else if (options.size() <= 0) {
			if (totalCount > 1) {
				for (int i = 1; i < totalCount; i++) {
					View childView = this.getChildAt(i);
					childView.setVisibility(View.GONE);
				}
			}
		}else if (totalCount-1 == options.size()) {
			for (int i = 1; i < totalCount; i++) {
				QuestionOptionBean option = options.get(i-1);
				CommonContentView optionLabel = (CommonContentView)this.getChildAt(i);
				optionLabel.setVisibility(View.VISIBLE);
				bindOption(optionLabel, option);
			}
		}else if (totalCount-1 > options.size()) {//如果ui中多余的选项
			for (int i = 1; i < totalCount; i++) {
				if (i-1 < options.size()) {
					QuestionOptionBean option = options.get(i-1);
					CommonContentView optionLabel = (CommonContentView)this.getChildAt(i);
					optionLabel.setVisibility(View.VISIBLE);
					bindOption(optionLabel, option);
				}else {
					View childView = this.getChildAt(i);
					childView.setVisibility(View.GONE);
				}
			}
		}else {//如果ui中的控件不够
			for (int i = 0; i < options.size(); i++) {
				QuestionOptionBean option = options.get(i);
				CommonContentView optionLabel = null;
				if (i+1 < totalCount) {
					optionLabel = (CommonContentView)this.getChildAt(i+1);
					optionLabel.setVisibility(View.VISIBLE);
				}else {
					optionLabel = new CommonContentView(context);
					optionLabel.setPadding(padding, 0, padding, 0);
					addView(optionLabel);
				}
				bindOption(optionLabel, option);
			}
		}
	}
	/**
	 * The label text is getQuesValue, then a dot, then getQuesOption.
	 */
	private void bindOption(CommonContentView optionLabel,QuestionOptionBean option){
		 StringBuilder sb = new StringBuilder();
		 sb.append(option.getQuesValue()).append(".").append(option.getQuesOption());
		 optionLabel.setContent(sb.toString());
	}
	/**
	 * 拦截touch事件，防止点击事件触发
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true takes every touch gesture for this view, so children such as option views
		// never handle taps.
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		return super.dispatchTouchEvent(event);
	}
}
