/*
 * Callbacks a feedback screen gets when a submission succeeds or finishes.
 */
package com.obdera.zikao365.gcpj.mine.view.contract;

public interface FeedbackView extends MineBaseView {
    void showSubmitSuccess();

    void onSubmitFinished();
}
