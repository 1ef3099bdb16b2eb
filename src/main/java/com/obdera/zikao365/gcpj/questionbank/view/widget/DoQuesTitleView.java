/*
 * Title bar inflated from qbank_title_view, with left and right buttons and a title text. Both
 * buttons get enlarged touch areas at construction and are handed out through getters, so the host
 * sets their text and listeners; setTitle fills in the title and forces it visible.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.zikao365.gckh.R;

public class DoQuesTitleView extends LinearLayout {
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;

	public DoQuesTitleView(Context context) {
		super(context);
		initView(context);
	}

	public DoQuesTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public DoQuesTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context cxt) {
		LayoutInflater.from(cxt).inflate(R.layout.qbank_title_view, this, true);
		leftButton = (Button) findViewById(R.id.bar_left_btn);
		rightButton = (Button) findViewById(R.id.bar_right_btn);
		titleView = (TextView) findViewById(R.id.bar_title);

		// DensityUtil enlarges each button's touch area by 100 on all four sides, so small buttons
		// are easier to hit.
		DensityUtil.expandTouchArea(leftButton, 100, 100, 100, 100);
		DensityUtil.expandTouchArea(rightButton, 100, 100, 100, 100);
	}

	/**
	 * 显示具体文字的titlebar
	 * 
	 * @param titleText
	 */
	public void setTitle(String titleText) {
		if (titleView != null) {
			titleView.setText(titleText);
			// Made visible on every call, so a title the layout hides appears once text is given.
			titleView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Resource-id variant, with the same visibility rule.
	 */
	public void setTitle(int resourceTextId) {
		if (titleView != null) {
			titleView.setText(resourceTextId);
			titleView.setVisibility(View.VISIBLE);
		}
	}

	public Button getRightButton() {
		return rightButton;
	}

	public Button getLeftButton() {
		return leftButton;
	}

}
