/*
 * Password-change contract. The default showResetSuccess forwards to onModifySuccess, which
 * implementers provide.
 */
package com.obdera.zikao365.gcpj.login.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;

/**
 * 修改密码视图。
 */
public interface ModifyPswView extends LoadingView {

    void onModifySuccess();

    default void showResetSuccess() {
        onModifySuccess();
    }
}
