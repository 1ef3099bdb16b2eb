/*
 * Callback contract in which onLoginSuccess is the only method without a default, so each
 * implementer overrides only the steps of its own flow. Some defaults chain to others: showError
 * shows the message and then calls onError, onSiteSwitched passes the stored face flag to the
 * boolean onLoginFinished, and onLoginFailed forwards to onAutoLoginFailed.
 */
package com.obdera.zikao365.gcpj.login.view.contract;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.model.entity.CheckBindWeChat;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.model.entity.WxGetOpenId;

/**
 * 登录视图：启动页（LoginPresenter3，自动登录）与登录页（LoginPresenter2）共用。
 * Presenter 调用的回调名与启动页实现的回调名不同，默认方法把两者接起来。
 */
public interface LoginView extends LoadingView {

    /** 登录接口返回 code "1" */
    void onLoginSuccess(LoginUserInfo userInfo);

    default void onError(ApiException e) {
    }

    /** 输入校验或接口错误 */
    default void showError(ApiException e) {
        // A null exception still produces a message, an empty one, and onError then receives the
        // null.
        showMessage(e == null ? "" : e.getMessage());
        onError(e);
    }

    /** 人脸注册状态已查询；启动页记下结果，由 presenter 继续切换站点 */
    default void onFaceRegisterChecked(boolean registered) {
        SessionStore.setRegisterFace(registered);
    }

    /** 登录结果交给 presenter 切换站点 */
    default void onUserInfoLoaded(LoginUserInfo userInfo) {
    }

    /** 站点切换完成（LoginPresenter3） */
    default void onSiteSwitched(LoginUserInfo userInfo) {
        // The boolean is the flag that onFaceRegisterChecked stores, so that call has to come
        // first for the value to be current.
        onLoginFinished(SessionStore.isRegisterFace());
    }

    /** 站点切换完成（LoginPresenter2） */
    default void onLoginFinished(LoginUserInfo userInfo) {
    }

    /** 登录流程结束，参数为是否已注册人脸 */
    default void onLoginFinished(boolean isFirstLogin) {
    }

    default void onLoginFailed() {
        onAutoLoginFailed();
    }

    default void onAutoLoginFailed() {
    }

    default void onWxOpenIdReceived(WxGetOpenId wxGetOpenId) {
    }

    default void onWeChatNotBound() {
    }

    default void onWeChatBound(CheckBindWeChat checkBindWeChat) {
    }
}
