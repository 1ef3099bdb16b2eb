/*
 * Event carrying one login flag; setLogin returns the event itself, so it can be built and posted
 * in one expression.
 */
package com.obdera.zikao365.gcpj.login.model.entity;

/**
 * 登录退出事件
 */

public class LoginAndOutEvent {
    private boolean isLogin;

    public boolean isLogin() {
        return isLogin;
    }

    public LoginAndOutEvent setLogin(boolean login) {
        isLogin = login;
        return this;
    }
}
