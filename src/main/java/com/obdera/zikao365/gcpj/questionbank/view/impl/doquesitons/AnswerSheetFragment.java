/*
 * Shows the answer sheet while a paper is being answered. The base class fills the per-part grid,
 * and bindViews adds the done and undone counts and wires close and submit to the bound
 * AnswerSheetCallback. Binding runs on each resume and each un-hide, after the base refresh, so
 * the counts include answers given while the page was away. onShown is reported last.
 */
package com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons;

import android.view.View;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.questionbank.view.widget.answer.AnswerItemView;

/**
 * 答题器: shown while answering. One grid per part marks answered and unanswered questions; a tap
 * jumps to the question, and the submit button hands the paper in.
 */
public class AnswerSheetFragment extends DoQuestionFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.qbank_fragment_answer_sheet;
    }

    @Override
    public void onResume() {
        super.onResume();
        bindViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            bindViews();
        }
    }

    private void bindViews() {
        View view = getView();
        // Binds nothing until both the view and the callback exist.
        if (view == null || callback == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.tv_sheet_done_count)).setText("已做：" + getCallback().getAnsweredCount());
        ((TextView) view.findViewById(R.id.tv_sheet_undo_count)).setText("未做：" + getCallback().getUnansweredCount());
        // The boolean that close returns is dropped on this tap.
        view.findViewById(R.id.iv_sheet_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().close();
            }
        });
        // Submit goes straight to the callback; this fragment adds no confirmation step.
        view.findViewById(R.id.tv_sheet_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCallback().onSubmit();
            }
        });
        // Called after the counts and listeners are set.
        getCallback().onShown();
    }

    private AnswerSheetCallback getCallback() {
        // Casts the shared field, so it must have been set with an AnswerSheetCallback.
        return (AnswerSheetCallback) callback;
    }

    /**
     * What the answer sheet needs from the answering screen.
     */
    public static abstract class AnswerSheetCallback extends PartsCallback {

        public abstract void onQuestionSelected(int position);

        public abstract boolean close();

        public abstract void onShown();

        public abstract AnswerItemView.BaseItem getAnswerItem(int position);

        public abstract void onSubmit();

        /** 已做题数 */
        public abstract int getAnsweredCount();

        /** 未做题数 */
        public abstract int getUnansweredCount();

        /**
         * Adapts the base contract: grid lookups, taps and closes from DoQuestionFragment are
         * forwarded to this class's answer-sheet methods.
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
