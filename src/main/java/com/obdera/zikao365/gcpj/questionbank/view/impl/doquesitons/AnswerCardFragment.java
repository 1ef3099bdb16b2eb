/*
 * Shows the answer card after a paper is submitted, on top of the per-part grid that
 * DoQuestionFragment lays out. Each time the page resumes or is un-hidden, bindViews reads the
 * score block from the bound AnswerCardCallback and shows or hides the result and analysis
 * sections. It then rewires the mistakes, all and back buttons and calls onShown last. The bound
 * callback must be an AnswerCardCallback, because every read casts the inherited field to that
 * type.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons;

import android.view.View;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.model.entity.ExamResultBean;
import com.obdera.zikao365.gcpj.questionbank.view.widget.answer.AnswerItemView;

import java.util.ArrayList;

/**
 * 答题卡 after submitting: the score, right and wrong counts, right rate and time spent, one
 * coloured grid per part (right, wrong, answered, not answered), and "only mistakes" / "all
 * analysis" to review the questions.
 */
public class AnswerCardFragment extends DoQuestionFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.qbank_fragment_answer_card;
    }

    /**
     * The base onResume refreshes the grid first, so texts and listeners are bound after the parts
     * are laid out.
     */
    @Override
    public void onResume() {
        super.onResume();
        bindViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinds only when the page becomes visible; the base class refreshes the grid on the
        // same transition.
        if (!hidden) {
            bindViews();
        }
    }

    private void bindViews() {
        View view = getView();
        // Binds nothing before the view exists or before setCallback has run; a later resume or
        // un-hide binds again.
        if (view == null || callback == null) {
            return;
        }
        View resultLayout = view.findViewById(R.id.ll_card_result);
        // When the score is hidden, the whole result block collapses and getExamResult is never
        // called.
        if (getCallback().isScoreVisible()) {
            resultLayout.setVisibility(View.VISIBLE);
            // The result is built fresh from the answers given so far.
            ExamResultBean result = getCallback().getExamResult();
            ((TextView) view.findViewById(R.id.tv_card_score)).setText(formatScore(result.getExamScore()));
            ((TextView) view.findViewById(R.id.tv_card_total_score)).setText("总分：" + result.getTotalScore());
            ((TextView) view.findViewById(R.id.tv_card_right_count)).setText("答对：" + result.getRightAnswerCount());
            ((TextView) view.findViewById(R.id.tv_card_wrong_count)).setText("答错：" + result.getWrongAnswerCount());
            ((TextView) view.findViewById(R.id.tv_card_right_rate)).setText("正确率：" + result.getRightRate() + "%");
            ((TextView) view.findViewById(R.id.tv_card_spend_time)).setText("用时：" + formatTime(result.getSpendTimeSecond()));
        } else {
            resultLayout.setVisibility(View.GONE);
        }
        // The analysis section is toggled independently of the score block.
        view.findViewById(R.id.ll_card_analysis).setVisibility(getCallback().isAnalysisVisible() ? View.VISIBLE : View.GONE);
        // setOnClickListener replaces the previous listener, so repeated binds do not stack
        // handlers; each tap only forwards to the callback.
        view.findViewById(R.id.tv_card_mistakes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().onShowMistakes();
            }
        });
        view.findViewById(R.id.tv_card_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().onShowAll();
            }
        });
        view.findViewById(R.id.iv_card_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().onBack();
            }
        });
        // Reported only after every view is filled, so the callback sees a fully bound page.
        getCallback().onShown();
    }

    /** 12.0 shows as 12, 12.5 as 12.5. */
    private static String formatScore(float score) {
        // Compares the float with its int truncation: 7.0 equals 7 and prints through the int
        // branch, while 7.5 differs from 7 and prints through String.valueOf(float).
        return score == (int) score ? String.valueOf((int) score) : String.valueOf(score);
    }

    /** Seconds as mm:ss, e.g. 125 gives 02:05. */
    private static String formatTime(int seconds) {
        // Minutes are not capped at 59: 3725 seconds gives 3725/60 = 62 and 3725%60 = 5, so the
        // text is 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private AnswerCardCallback getCallback() {
        // Unchecked downcast of the field set by setCallback; any other DoQuestionFragmentCallback
        // subclass throws ClassCastException here.
        return (AnswerCardCallback) callback;
    }

    /**
     * What the answer card needs from the screen after submitting.
     */
    public static abstract class AnswerCardCallback extends PartsCallback {

        public abstract void onQuestionSelected(int position);

        public abstract boolean close();

        public abstract void onShown();

        public abstract AnswerItemView.BaseItem getAnswerItem(int position);

        public abstract void onShowMistakes();

        public abstract void onShowAll();

        public abstract ExamResultBean getExamResult();

        public abstract boolean isScoreVisible();

        public abstract void onBack();

        public abstract boolean isAnalysisVisible();

        public abstract ArrayList<String> getFlaggedIds();

        public abstract ArrayList<String> getUnflaggedIds();

        public abstract int getCommandCode();

        /**
         * Adapts the base contract: the grid's getItem, onItemSelected and onClose calls from
         * DoQuestionFragment arrive at getAnswerItem, onQuestionSelected and close.
         */
        @Override
        public AnswerItemView.BaseItem getItem(int position) {
            return getAnswerItem(position);
        }

        @Override
        public void onItemSelected(int position) {
            onQuestionSelected(position);
        }

        @Override
        public boolean onClose() {
            return close();
        }
    }
}
