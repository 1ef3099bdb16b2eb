/*
 * Toolbar for the question screen: it inflates its layout, looks up the back, more, clock,
 * answer-card, submit, analysis, mistake and auth views, and forwards each click to a
 * DoQuestionBarCallback. The click handlers skip the call when no callback is set, but the
 * countdown listener calls the callback directly, so the callback must be set before the clock
 * runs. The countdown itself lives in a SupportAntiChronometer. The bar starts, pauses and resumes
 * it, reads its times, and reports each tick and each timeout-triggered submit to the callback.
 * Mode and clickability setters decide which sections are shown and which respond to taps.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obdera.framework.utils.log.Logger;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.view.widget.SupportAntiChronometer;

public class DoQuestionBar extends LinearLayout {

    private final String TAG = DoQuestionBar.class.getSimpleName();
    private ImageView backButton;
    private SupportAntiChronometer clock;
    private LinearLayout submitWrapper;
    private LinearLayout answerCardWrapper;
    private LinearLayout clockWrapper;
    private ImageView moreButton;
    private LinearLayout analysisWrapper;
    private LinearLayout mistakeWrapper;
    /**
     * Null until setDoQuestionBarCallback is called; the click handlers check for null, but
     * clockListener does not.
     */
    private DoQuestionBarCallback callback;
    private View spaceOne;
    private View spaceTwo;
    private LinearLayout authWrapper;

    public DoQuestionBar(Context context) {
        super(context);
        // Both constructors inflate before binding because bindListeners dereferences the views
        // found in initViews.
        initViews(context);

        bindListeners();
    }

    public DoQuestionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);

        bindListeners();
    }

    private void initViews(Context context) {
        // The layout is attached to this bar as its parent, so the views looked up below are its
        // children.
        LayoutInflater.from(context).inflate(R.layout.colligate_test_view_question_bar, this, true);
        backButton = (ImageView) this.findViewById(R.id.tv_back);
        moreButton = (ImageView) this.findViewById(R.id.tv_more);
        clock = (SupportAntiChronometer) this.findViewById(R.id.tv_clock);
        clockWrapper = (LinearLayout) this.findViewById(R.id.wrapper_clock);
        answerCardWrapper = (LinearLayout) this.findViewById(R.id.wrapper_answercard);
        submitWrapper = (LinearLayout) this.findViewById(R.id.wrapper_submit);
        analysisWrapper = (LinearLayout) this.findViewById(R.id.wrapper_open_close_analysis);
        mistakeWrapper = (LinearLayout) this.findViewById(R.id.wrapper_mistake_record);
        spaceOne = this.findViewById(R.id.view_space_one);
        spaceTwo = this.findViewById(R.id.view_space_two);
        authWrapper = (LinearLayout) this.findViewById(R.id.wrapper_authstr);
    }

    private void bindListeners() {
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBackClick();
                }
            }
        });
        answerCardWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAnswerCardClick();
                }
            }
        });
        submitWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // false marks a submit made by the user; the clock listener passes true when
                    // time runs out.
                    callback.onSubmitClick(false);
                }
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onMoreClick();
                }
            }
        });
        clockWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTimerClick();
                }
            }
        });
        analysisWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAnalysisClick();
                }
            }
        });
        mistakeWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onMistakeClick();
                }
            }
        });
        // clockListener is a field initializer, which runs before the constructor body, so it is
        // already non-null here.
        clock.setOnTimeCompleteListener(clockListener);
        authWrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAuthClick();
                }
            }
        });
    }

    /**
     * true shows the clock, answer card and submit and hides mistake and auth. false keeps the
     * answer card, hides the clock, submit and auth, and leaves the mistake section as it was.
     */
    public void setDoQuestionMode(boolean mode) {
        if (mode) {
            clockWrapper.setVisibility(View.VISIBLE);
            answerCardWrapper.setVisibility(View.VISIBLE);
            submitWrapper.setVisibility(View.VISIBLE);
            mistakeWrapper.setVisibility(View.GONE);
            authWrapper.setVisibility(View.GONE);
        } else {
            answerCardWrapper.setVisibility(View.VISIBLE);
            clockWrapper.setVisibility(View.GONE);
            submitWrapper.setVisibility(View.GONE);
            authWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * The back, analysis and auth views keep their clickability whatever is passed.
     */
    public void setCanClickForBtn(boolean canclick) {
        clockWrapper.setClickable(canclick);
        answerCardWrapper.setClickable(canclick);
        submitWrapper.setClickable(canclick);
        mistakeWrapper.setClickable(canclick);
        moreButton.setClickable(canclick);

    }

    public void setAnswerAnalysisVisibleGone(int visible) {
    }

    /**
     * Expects a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setShowMistakeRecordVisibleGone(int visible) {
        mistakeWrapper.setVisibility(visible);
    }

    private final SupportAntiChronometer.TimeListener clockListener = new SupportAntiChronometer.TimeListener() {
        @Override
        public void onTimeComplete() {
            // A finished countdown submits with timeover set to true.
            callback.onSubmitClick(true);
        }

        @Override
        public void onTick(long remainTime) {
            // Each tick passes the clock's value straight through to the callback.
            callback.onTimeTick(remainTime);
        }
    };

    public void setDoQuestionBarCallback(DoQuestionBarCallback doQuestionBarCallback) {
        this.callback = doQuestionBarCallback;
    }

    /**
     * Restarts the countdown from countTime before resuming it, unlike resumeTime, which only
     * continues the existing count.
     */
    public void startOrResumeTime(int countTime) {
        Logger.info(TAG, "startOrResumePaperTime");
        clock.initCountDown(countTime);
        clock.resumeTimer();
    }

    public void resumeTime() {
        Logger.info(TAG, "onResumeTime");
        clock.onResume();
    }

    public void pauseTime() {
        Logger.info(TAG, "onPause");
        clock.onPause();
    }

    /**
     * These three getters only delegate to the clock, so their units are those of
     * SupportAntiChronometer.
     */
    public long getClockNowTime() {
        return clock.getNowTime();
    }

    public long getSpendTime() {
        return clock.getSpendTime();
    }

    public long getCountDownRemainTime() {
        return clock.getCountDownRemainTime();
    }

    public void setAuthVisible(boolean visible) {
        if (visible) {
            authWrapper.setVisibility(View.VISIBLE);
        } else {
            authWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the hosting screen; each method is called from one of the bar's listeners
     * above.
     */
    public interface DoQuestionBarCallback {
        void onBackClick();

        void onTimerClick();

        void onAuthClick();

        void onAnswerCardClick();

        void onMoreClick();

        void onAnalysisClick();

        void onMistakeClick();

        void onTimeTick(long spendtime);

        void onSubmitClick(boolean timeover);
    }
}
