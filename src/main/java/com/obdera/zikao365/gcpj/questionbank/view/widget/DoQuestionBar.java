/*
 * Top bar of the question screen. Its back, more, clock, answer-card, submit, analysis and
 * mistake-record controls forward clicks to a DoQuestionBarCallback, and it wraps the timing
 * methods of a SupportAntiChronometer. Submit and clock clicks pause the chronometer before
 * calling back, and timer ticks and completion arrive through timeListener. setDoQuestionMode and
 * setCanClickForBtn switch groups of controls, while the start, resume and stop methods pass
 * straight to the chronometer.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.framework.utils.log.Logger;
import com.obdera.zikao365.gckh.R;

public class DoQuestionBar extends LinearLayout {
	private ImageView ivBack;// 返回
	private ImageView ivMore;
	/**
	 * Shared by the timer methods below and by the submit and clock listeners, which pause it.
	 */
	private SupportAntiChronometer chronometer;
	private LinearLayout llClock;
	private LinearLayout llAnswerCard;
	private LinearLayout llSubmit;
	private LinearLayout llAnalysis;
	private LinearLayout llMistakeRecord;
	private View viewSpaceOne, viewSpaceTwo;

	private DoQuestionBarCallback callback;
	/**
	 * Log tag for the Logger.debug calls in the timer methods.
	 */
	private final String tag = DoQuestionBar.class.getSimpleName();

	/**
	 * Timer events go to the callback. The timer running out reports onSubmitPaper(true);
	 * the submit button reports false.
	 */
	private final SupportAntiChronometer.TimeListener timeListener = new SupportAntiChronometer.TimeListener() {
		@Override
		public void onTimeComplete() {
			callback.onSubmitPaper(true);
		}

		@Override
		public void onTick(long elapsedTime) {
			callback.onTimeTick(elapsedTime);
		}
	};

	public DoQuestionBar(Context context) {
		super(context);
		initView(context);
		setListeners();
	}

	public DoQuestionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		setListeners();
	}

	private void initView(Context cxt) {
		LayoutInflater.from(cxt).inflate(R.layout.qbank_view_question_bar, this, true);
		ivBack = (ImageView) findViewById(R.id.tv_back);
		ivMore = (ImageView) findViewById(R.id.tv_more);
		chronometer = (SupportAntiChronometer) findViewById(R.id.tv_clock);
		llClock = (LinearLayout) findViewById(R.id.wrapper_clock);
		llAnswerCard = (LinearLayout) findViewById(R.id.wrapper_answercard);
		llSubmit = (LinearLayout) findViewById(R.id.wrapper_submit);
		llAnalysis = (LinearLayout) findViewById(R.id.wrapper_open_close_analysis);
		llMistakeRecord = (LinearLayout) findViewById(R.id.wrapper_mistake_record);

		viewSpaceOne = findViewById(R.id.view_space_one);
		viewSpaceTwo = findViewById(R.id.view_space_two);
	}

	private void setListeners() {
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onBackClick();
				}
			}
		});
		llAnswerCard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onAnswerCardClick();
				}
			}
		});
		llSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pause happens even when no callback is set, so every submit tap stops the
				// clock.
				chronometer.onPause();
				if (callback != null) {
					callback.onSubmitPaper(false);
				}
			}
		});
		ivMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onMoreClick();
				}
			}
		});
		llClock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clock click uses the same pause-first order.
				chronometer.onPause();
				if (callback != null) {
					callback.onClockClick();
				}
			}
		});
		llAnalysis.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onAnalysisClick();
				}
			}
		});
		llMistakeRecord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.onMistakeRecordClick();
				}
			}
		});
		// Registered last, so chronometer events go through timeListener to the callback.
		chronometer.setOnTimeCompleteListener(timeListener);
	}

	/**
	 * 设置是否为做题模式：做题模式显示计时、答题卡、交卷、解析；否则隐藏计时、交卷、解析
	 * 
	 * @param isDoQuestionMode
	 */
	public void setDoQuestionMode(boolean isDoQuestionMode) {
		if (isDoQuestionMode) {
			llClock.setVisibility(View.VISIBLE);
			llAnswerCard.setVisibility(View.VISIBLE);
			llSubmit.setVisibility(View.VISIBLE);
			llAnalysis.setVisibility(VISIBLE);
			llMistakeRecord.setVisibility(GONE);
		} else {
			// Review mode: the answer card stays, while clock, submit and analysis are hidden; the
			// mistake record keeps whatever visibility it already had.
			llAnalysis.setVisibility(GONE);
			llAnswerCard.setVisibility(View.VISIBLE);
			llClock.setVisibility(View.GONE);
			llSubmit.setVisibility(View.GONE);
		}
	}

	/** 设置各控件是否可点击 */
	public void setCanClickForBtn(boolean canClick) {
		// ivBack is not included, so back stays clickable while the other controls are disabled.
		llClock.setClickable(canClick);
		llAnswerCard.setClickable(canClick);
		llSubmit.setClickable(canClick);
		llAnalysis.setClickable(canClick);
		llMistakeRecord.setClickable(canClick);
		ivMore.setClickable(canClick);
	}

	/**
	 * 设置答案解析是否显示
	 * 
	 * @param value
	 */
	public void setAnswerAnalysisVisibleGone(int value) {
		// value is a View visibility constant, such as VISIBLE or GONE, passed straight through.
		llAnalysis.setVisibility(value);
	}

	/**
	 * 设置错题记录是否显示
	 * 
	 * @param value
	 */
	public void setShowMistakeRecordVisibleGone(int value) {
		llMistakeRecord.setVisibility(value);
	}

	public void setDoQuestionBarCallback(DoQuestionBarCallback callback) {
		this.callback = callback;
	}

	/**
	 * [做题模式] 开始试卷计时
	 */
	public void startPaperTimer(int total) {
		Logger.debug(tag, "startOrResumePaperTime");
		// The countdown is initialised from total before resuming; startPointTimer resumes without
		// initialising.
		chronometer.initCountDown(total);
		chronometer.resumeTimer();
	}

	/**
	 * [做题模式] 做试卷 从一个时间点开始计算时间
	 */
	public void startPointTimer() {
		Logger.debug(tag, "startPointTime");
		chronometer.resumeTimer();
	}

	/**
	 * [通用模式] 从传入的某一个时间开始计时
	 * 
	 * @param pointTime
	 */
	public void startTimer(long pointTime) {
		Logger.debug(tag, "startTimerWithTime");
		// The chronometer starts counting from pointTime.
		chronometer.startFrom(pointTime);
	}

	/**
	 * [暂停后调用] 恢复计时
	 */
	public void resumeTimer() {
		Logger.debug(tag, "onResumeTime");
		// Uses chronometer.onResume, the counterpart of the onPause calls in the click listeners.
		chronometer.onResume();
	}

	/**
	 * 停止计时
	 */
	public void stopTimer() {
		Logger.debug(tag, "stopTimer");
		chronometer.stop();
	}

	public long getClockNowTime() {
		return chronometer.getNowTime();
	}

	public long getSpendTime() {
		return chronometer.getSpendTime();
	}

	public long getCountDownRemainTime() {
		return chronometer.getCountDownRemainTime();
	}

	public interface DoQuestionBarCallback {
		/**
		 * 点击返回
		 */
		void onBackClick();

		/**
		 * 时钟点击事件回调
		 */
		void onClockClick();

		/**
		 * 点击答题卡
		 */
		void onAnswerCardClick();

		/**
		 * 点击更多
		 */
		void onMoreClick();

		/**
		 * 答案解析
		 */
		void onAnalysisClick();

		/**
		 * 错题记录
		 */
		void onMistakeRecordClick();

		/** 计时回调 */
		void onTimeTick(long cTime);

		/**
		 * true when the countdown completes, false when the submit button is tapped.
		 */
		void onSubmitPaper(boolean isSubmited);

	}
}
