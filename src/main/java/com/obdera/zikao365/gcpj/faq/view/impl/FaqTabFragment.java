package com.obdera.zikao365.gcpj.faq.view.impl;

/**
 * One Q&A tab of the player (FaqPlayerFragment): tab 0 the user's own questions on the courseware,
 * tab 1 all of them; the lecture Q&A page (FaqLectureFragment) with the courseware as search id.
 */
public class FaqTabFragment extends FaqLectureFragment {

    public static FaqTabFragment newInstance(String cwId, int tab, String fromType) {
        FaqTabFragment fragment = new FaqTabFragment();
        // Tab 0/1 is the lecture page's url type: 0 my questions, 1 all questions.
        fragment.setArguments(FaqLectureFragment.newInstance(cwId, tab, fromType).getArguments());
        return fragment;
    }
}
