/*
 * Contract for binding WeChat to an existing account. The default showLoginSuccess forwards to
 * onLoginSuccess, which each implementer must provide.
 */
package com.obdera.zikao365.gcpj.login.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;

/**
 * 微信绑定已有账号视图。
 */
public interface LoginBindingView extends LoadingView {

    void onLoginSuccess(LoginUserInfo loginUserInfo);

    default void showLoginSuccess(LoginUserInfo loginUserInfo) {
        onLoginSuccess(loginUserInfo);
    }
}
