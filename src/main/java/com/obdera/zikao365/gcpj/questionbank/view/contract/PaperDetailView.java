/*
 * View contract for a paper detail screen that lists PaperItemBean items through ListLoadView. It
 * adds two calls that take the paper, centre and history beans together, plus separate loading,
 * empty and retry states for the paper section.
 */
package com.obdera.zikao365.gcpj.questionbank.view.contract;

import com.obdera.zikao365.gcpj.common.ui.ListLoadView;
import com.obdera.zikao365.gcpj.questionbank.model.entity.CenterBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.RecordHistoryBean;

public interface PaperDetailView extends ListLoadView<PaperItemBean> {
    void showPaperDetail(PaperItemBean paperItemBean, CenterBean centerBean, RecordHistoryBean recordHistoryBean);
    void showPaperRecord(PaperItemBean paperItemBean,CenterBean centerBean,RecordHistoryBean recordHistoryBean);

    void showPaperLoading();

    void showPaperEmpty();

    void showPaperRetry();
}
