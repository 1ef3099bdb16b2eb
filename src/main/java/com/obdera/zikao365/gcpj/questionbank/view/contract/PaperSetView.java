/*
 * Adds no members of its own; ListLoadView is used raw here.
 */
package com.obdera.zikao365.gcpj.questionbank.view.contract;

import com.obdera.zikao365.gcpj.common.ui.ListLoadView;

public interface PaperSetView extends ListLoadView {
}
