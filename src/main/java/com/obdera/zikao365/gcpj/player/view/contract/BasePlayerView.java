/*
 * Loading and error display contract shared by the player's view interfaces.
 */
package com.obdera.zikao365.gcpj.player.view.contract;

import com.obdera.mvp.BaseView;

public interface BasePlayerView extends BaseView {

    void showLoading();

    void hideLoading();

    void showError(String msg);
}
