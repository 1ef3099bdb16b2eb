/*
 * Contract for the SMS password-recovery screen. Implementers provide saveToken, onCountdownStart
 * and openNextPage, and the default methods setRandomCode, showCodeSent and onVerified forward to
 * them one to one.
 */
package com.obdera.zikao365.gcpj.login.view.contract;

import com.obdera.zikao365.gcpj.common.view.contract.LoadingView;

/**
 * 短信找回密码视图。
 */
public interface FindPasswordView extends LoadingView {

    void updateCountdown(String text, boolean finished);

    /** 记下服务器下发的验证码 */
    void saveToken(String token);

    void onCountdownStart();

    /** 验证通过，进入设置新密码 */
    void openNextPage(String memberId);

    default void setRandomCode(String randomCode) {
        saveToken(randomCode);
    }

    default void showCodeSent() {
        onCountdownStart();
    }

    default void onVerified(String memberId) {
        openNextPage(memberId);
    }
}
