/*
 * New-password contract. The default onPasswordReset forwards to onResetSuccess, which
 * implementers provide.
 */
package com.obdera.zikao365.gcpj.login.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;

/**
 * 设置新密码视图。
 */
public interface ResetPasswordView extends LoadingView {

    void onResetSuccess();

    default void onPasswordReset() {
        onResetSuccess();
    }
}
