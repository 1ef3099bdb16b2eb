/*
 * MVP view contract for screens that show a message and toggle a loading indicator.
 */
package com.obdera.zikao365.gcpj.common.view.contract;

import com.obdera.mvp.BaseView;

public interface LoadingView extends BaseView
{
    void showMessage(String message);
    
    void showLoading();

    void hideLoading();
}
