package com.obdera.zikao365.gcpj.faq.view.impl;

/**
 * One Q&A tab of an exam question (FaqExamMainActivity): tab 0 the user's own questions on it,
 * tab 1 all of them; the lecture Q&A page (FaqLectureFragment) with the question as search id.
 */
public class FaqExamFragment extends FaqLectureFragment {

    public static FaqExamFragment newInstance(String questionId, int tab, String fromType) {
        FaqExamFragment fragment = new FaqExamFragment();
        // Tab 0/1 is the lecture page's url type: 0 my questions, 1 all questions.
        fragment.setArguments(FaqLectureFragment.newInstance(questionId, tab, fromType).getArguments());
        return fragment;
    }
}
