/*
 * Extends the QuesRecordItemBean list view with a single-item display that also takes a status
 * code, plus empty and loading states.
 */
package com.obdera.zikao365.gcpj.questionbank.view.contract;

import com.obdera.zikao365.gcpj.common.ui.ListLoadView;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemBean;

public interface QuesRecordItemView extends ListLoadView<QuesRecordItemBean> {
    // 目标展示
    void showRecordItem(QuesRecordItemBean item, int newStatus);

    // 显示空的数据
    void showRecordEmpty();
    // 显示加载
    void showRecordLoading();
}
