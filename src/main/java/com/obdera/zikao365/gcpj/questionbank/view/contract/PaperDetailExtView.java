/*
 * Extends the paper detail view with a single refresh request call.
 */
package com.obdera.zikao365.gcpj.questionbank.view.contract;

public interface PaperDetailExtView extends PaperDetailView {
    void refreshPaperDetail();
}
