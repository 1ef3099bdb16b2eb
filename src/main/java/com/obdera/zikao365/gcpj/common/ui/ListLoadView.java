/*
 * View contract for paged lists, adding page display and a second loading-finished callback to
 * ProgressView.
 */
package com.obdera.zikao365.gcpj.common.ui;

import com.obdera.zikao365.gcpj.common.view.contract.ProgressView;

import java.util.List;

public interface ListLoadView<T> extends ProgressView {
    void showList(boolean hasData, List<T> dataList);
    void hideLoading2();
}
