/*
 * Lazily created singleton whose requestLogin loads the stored login user at call time and wraps
 * it in an Observable. Anything thrown during that load is emitted as an Observable error instead
 * of being thrown to the caller.
 */
package com.obdera.zikao365.gcpj.login.model.api;

import com.obdera.user.UserLoginDao;

import io.reactivex.Observable;

public class LoginApi {

    private static LoginApi instance;

    public synchronized static LoginApi getInstance() {
        if (null == instance) {
            instance = new LoginApi();
        }
        return instance;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    public Observable requestLogin() {
        Observable observable;
        try {
            // The load runs now, not on subscribe; a null result makes RxJava's Observable.just
            // throw, and the catch turns that into an error too.
            observable = Observable.just(UserLoginDao.loadLoginUser());
        } catch (Exception e) {
            observable = Observable.error(e);
        }
        return observable;
    }
}
