package com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPart;
import com.obdera.zikao365.gcpj.questionbank.view.widget.answer.AnswerCardView;
import com.obdera.zikao365.gcpj.questionbank.view.widget.answer.AnswerItemView;

/**
 * Base of the pages laid over the questions (answer sheet, answer card): inflates getLayoutId()
 * and fills the AnswerCardView found in it with one numbered grid per part, asking the bound
 * callback for the parts, the items and what a tap does.
 */
public abstract class DoQuestionFragment extends QuestionBaseFragment {
    /** Items per row of the grid. */
    private static final int COLUMN_COUNT = 5;

    protected DoQuestionFragmentCallback callback;
    private AnswerCardView answerCardView;

    protected abstract int getLayoutId();

    public void setCallback(DoQuestionFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // The page covers the questions, so touches must not fall through to the pager.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        answerCardView = findAnswerCardView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshAnswerCard();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A hidden page is shown again with the answers given meanwhile.
        if (!hidden) {
            refreshAnswerCard();
        }
    }

    /**
     * Lays the grid out again from the callback's parts and items.
     */
    protected void refreshAnswerCard() {
        if (answerCardView == null || callback == null) {
            return;
        }
        new AnswerCardView.AnswerCardDelegate() {
            @Override
            public AnswerItemView.BaseItem getItem(int idx) {
                return callback.getItem(idx);
            }

            @Override
            public int getPartItemCount(int partIdx) {
                return callback.getQuestionCountAt(partIdx);
            }

            @Override
            public QuesPart getPart(int part) {
                return callback.getPartAt(part);
            }

            @Override
            public void onPartClick(int i) {
                callback.onItemSelected(i);
            }
        }.attach(answerCardView);
        answerCardView.layoutParts(callback.getPartCount(), COLUMN_COUNT);
    }

    private static AnswerCardView findAnswerCardView(View view) {
        if (view instanceof AnswerCardView) {
            return (AnswerCardView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AnswerCardView found = findAnswerCardView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * What a page needs from the screen that shows it: its parts, the item at a global index, and
     * what a tap or close does.
     */
    public static abstract class DoQuestionFragmentCallback {

        public void bindTo(DoQuestionFragment fragment) {
            fragment.setCallback(this);
        }

        public void bindFragment(DoQuestionFragment fragment) {
            bindTo(fragment);
        }

        public abstract int getPartCount();

        public abstract int getQuestionCountAt(int i);

        public abstract QuesPart getPartAt(int i);

        public abstract AnswerItemView.BaseItem getItem(int position);

        public abstract void onItemSelected(int position);

        public abstract boolean onClose();

        public void onReset() {
        }
    }

    /**
     * Base of the callbacks that hand over their parts as an array.
     */
    public static abstract class PartsCallback extends DoQuestionFragmentCallback {

        public abstract QuesPart[] getQuesParts();

        @Override
        public int getPartCount() {
            QuesPart[] parts = getQuesParts();
            return parts == null ? 0 : parts.length;
        }

        @Override
        public int getQuestionCountAt(int i) {
            return getQuesParts()[i].getQuestionCount();
        }

        @Override
        public QuesPart getPartAt(int i) {
            return getQuesParts()[i];
        }
    }
}
