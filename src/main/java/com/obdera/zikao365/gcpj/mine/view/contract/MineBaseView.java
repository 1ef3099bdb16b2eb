/*
 * Base view for this module, adding a text message display and a loading dismissal.
 */
package com.obdera.zikao365.gcpj.mine.view.contract;

import com.obdera.mvp.BaseView;

public interface MineBaseView extends BaseView {
    void showMessage(String msg);
    void hideLoading();
}
