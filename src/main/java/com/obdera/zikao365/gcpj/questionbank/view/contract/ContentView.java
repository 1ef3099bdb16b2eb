/*
 * Declares nothing beyond ListLoadView, used raw, without an item type.
 */
package com.obdera.zikao365.gcpj.questionbank.view.contract;

import com.obdera.zikao365.gcpj.common.ui.ListLoadView;

public interface ContentView extends ListLoadView {
}
