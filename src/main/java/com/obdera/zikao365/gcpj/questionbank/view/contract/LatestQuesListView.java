/*
 * Adds no members; ListLoadView is used raw, with no item type.
 */
package com.obdera.zikao365.gcpj.questionbank.view.contract;

import com.obdera.zikao365.gcpj.common.ui.ListLoadView;

public interface LatestQuesListView extends ListLoadView {
}
