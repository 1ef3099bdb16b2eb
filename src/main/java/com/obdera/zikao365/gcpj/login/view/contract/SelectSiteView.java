/*
 * Contract for the site-selection page. The defaults onSiteInfoLoaded, onSiteInfoFailed,
 * onRequestFailed and onSiteSwitched forward to onSiteListLoaded, showProgress, onSwitchSiteFailed
 * and onUserInfoReady. onRequestError is empty, and the page must implement the remaining methods
 * itself.
 */
package com.obdera.zikao365.gcpj.login.view.contract;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.model.entity.SelectSiteIDBean;

/**
 * 站点选择视图；presenter 的回调名经默认方法转到页面实现的方法。
 */
public interface SelectSiteView extends LoadingView {

    void onSiteListLoaded(SelectSiteIDBean selectSiteIDBean);

    /** 站点列表加载失败时显示可重试的视图 */
    void showProgress();

    void onSwitchSiteFailed();

    void onLoginSuccess(LoginUserInfo loginUserInfo);

    /** 站点切换成功，保存登录信息 */
    void onUserInfoReady(LoginUserInfo userInfo);

    void onFaceRegisterChecked(boolean checkFaceRegister);

    default void onRequestError(ApiException e) {
    }

    default void onSiteInfoLoaded(SelectSiteIDBean selectSiteIDBean) {
        onSiteListLoaded(selectSiteIDBean);
    }

    default void onSiteInfoFailed() {
        showProgress();
    }

    default void onRequestFailed() {
        onSwitchSiteFailed();
    }

    default void onSiteSwitched(LoginUserInfo userInfo) {
        onUserInfoReady(userInfo);
    }
}
