/*
 * Keeps one LoginModel that the nested holder class creates on the first getInstance call; the
 * private constructor prevents any other instance.
 */
package com.obdera.zikao365.gcpj.login.model.params;

import com.obdera.mvp.BaseModel;

public class LoginModel extends BaseModel {


    private static class SingletonHolder {
        private static final LoginModel INSTANCE = new LoginModel();
    }

    private LoginModel() {
    }

    public static LoginModel getInstance() {
        return SingletonHolder.INSTANCE;
    }

}
