/*
 * Inflates a layout that contains a show-answer text view and passes each click on it to the
 * registered ShowAnswerListener. Until a listener is set, or after null is set, clicks do nothing.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;

public class ShowAnswerAnalysisView extends LinearLayout{
	private TextView answerView;
	public ShowAnswerAnalysisView(Context context) {
		super(context);
		initViews(context);
	}

	public ShowAnswerAnalysisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	private void initViews(Context cxt){
		LayoutInflater.from(cxt).inflate(R.layout.qbank_view_show_answer_analysis,this,true);
		answerView=(TextView)findViewById(R.id.tv_showanswer);
		answerView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.onShowAnswer();
				}
			}
		});
	}

	public void setShowAnswerAnalysisListener(ShowAnswerListener listener){
		this.listener = listener;
	}
	
	private ShowAnswerListener listener;
	
	/**
	 * Called on every click of the show-answer text while a listener is registered.
	 */
	public interface ShowAnswerListener{
		void onShowAnswer();
	}
	
}
