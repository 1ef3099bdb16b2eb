package com.obdera.zikao365.gcpj.login.model.api;

import com.obdera.user.UserLoginDao;

import io.a.f_2;

public class LoginApi {

    private static LoginApi instance;

    public synchronized static LoginApi getInstance() {
        if (null == instance) {
            instance = new LoginApi();
        }
        return instance;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public f_2 requestLogin() {
        f_2 observable;
        try {
            observable = f_2.a(UserLoginDao.loadLoginUser());
        } catch (Exception e) {
            observable = f_2.a(e);
        }
        return observable;
    }
}
