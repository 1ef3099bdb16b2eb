/*
 * Shows a question's text in a CommonContentView that is inflated from a layout and attached
 * directly to this panel. Every constructor inflates the layout and sets the content text colour.
 * setContent loads the text with a fixed base colour and then resets the font size to the large
 * text dimension, so a size given earlier through setFontSize is overwritten each time new content
 * arrives.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.obdera.zikao365.gckh.R;

public class QuestionContentPanel extends LinearLayout {
	private CommonContentView contentView;

	public QuestionContentPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public QuestionContentPanel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public QuestionContentPanel(Context context) {
		super(context);
		initView(context);
	}

	public void setFontSize(int size) {
		this.contentView.setFontSize(size);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.qbank_view_question_panel, this, true);
		// The inflated layout must contain a CommonContentView with this id, because setFontSize
		// and setContent call it without a null check.
		this.contentView = ((CommonContentView) findViewById(R.id.question_content));

		this.contentView.setContentTextColor(R.color.do_ques_black_1, -1);
	}

	private void applyDefaultTextSize(Context context) {
		setFontSize(context.getResources().getDimensionPixelSize(
				R.dimen.text_large));
	}

	public void setContent(String content) {
		this.contentView.setContentWithBase(content, "#333333");
		// This runs after the content is set, so the default large size always replaces any size
		// set earlier.
		applyDefaultTextSize(getContext());
	}

}
