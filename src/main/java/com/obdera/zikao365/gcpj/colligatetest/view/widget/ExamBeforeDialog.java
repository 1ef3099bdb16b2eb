/*
 * Shows a full-screen, centered dialog with a title, a content text and two buttons, and reports
 * which button was tapped to the ExamBeforeListener given to the constructor. The constructor sets
 * the layout and then runs initWindow, which binds the views, so the text setters work once
 * construction is done. Either button notifies the listener first and then dismisses the dialog,
 * and touching outside it cancels it.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obdera.baseui.widget.BaseDialog;
import com.obdera.zikao365.gckh.R;

public class ExamBeforeDialog extends BaseDialog implements View.OnClickListener {

	private TextView leftButton, rightButton, contentText, titleText;
	private ExamBeforeListener listener;

	public ExamBeforeDialog(Context context, ExamBeforeListener listener) {
		super(context);
		this.listener = listener;
		// The content view has to be set before initWindow, because bindViews looks up the buttons
		// and texts in this layout.
		setContentView(R.layout.dialog_authstr_exam_before);
		initWindow();
	}

	public void initWindow() {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Both dimensions match the parent, so the window covers the whole screen rather than
		// wrapping its content.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.CENTER);
		window.setWindowAnimations(R.style.dialog_animation);
		bindViews();
		setCanceledOnTouchOutside(true);
	}

	private void bindViews() {
		leftButton = (TextView) findViewById(R.id.tv_left);
		rightButton = (TextView) findViewById(R.id.tv_right);
		contentText = (TextView) findViewById(R.id.tv_content);
		titleText = (TextView) findViewById(R.id.title);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	// 左边点击
	private void handleLeftClick() {
		// The listener runs before dismiss, so its callback still sees the dialog showing.
		listener.onLeftClicked();
		dismiss();
	}

	// 右边点击
	private void handleRightClick() {
		listener.onRightClicked();
		dismiss();
	}

	@Override
	public void onClick(View v) {
		// Only the two buttons register this class as their click listener, so any other id falls
		// through and nothing happens.
		switch (v.getId()) {
		case R.id.tv_left:
			handleLeftClick();
			break;
		case R.id.tv_right:
			handleRightClick();
			break;
		}
	}

	public void setContentText(String str) {
		contentText.setText(str);
	}

	public void setLeftText(String str) {
		leftButton.setText(str);
	}

	public void setRightText(String str) {
		rightButton.setText(str);
	}

	public void setTitleText(String str) {
		titleText.setText(str);
	}

	public interface ExamBeforeListener {

		public void onLeftClicked();

		public void onRightClicked();
	}
}
