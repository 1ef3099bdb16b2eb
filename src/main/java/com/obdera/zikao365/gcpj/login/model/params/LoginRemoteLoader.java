/*
 * Lazily built singleton that sends each signed request through one of two transport methods
 * inherited from RemoteRequest, chosen from the salt of the params.
 */
package com.obdera.zikao365.gcpj.login.model.params;

import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.common.data.remote.RemoteRequest;

import io.reactivex.Observable;

/**
 * 登录模块的远程请求：以 "+" 开头的接口走网关（requestJson），其他路径直接 POST 到 name 所指的服务器。
 */
public class LoginRemoteLoader extends RemoteRequest {

    private LoginRemoteLoader() {
    }

    public static LoginRemoteLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class loads only on the first getInstance call, and class initialization ensures
     * that exactly one instance is built even when several threads call it at once.
     */
    private static class SingletonHolder {
        private static final LoginRemoteLoader INSTANCE = new LoginRemoteLoader();
    }

    /**
     * A salt beginning with "+", such as "+abc", takes requestJson. A null salt or any other salt
     * falls through to requestPost.
     */
    public <T> Observable request(SignedParams params, Class<T> clazz) {
        String salt = params.getSalt();
        if (salt != null && salt.startsWith("+")) {
            return requestJson(params, clazz);
        }
        return requestPost(params, clazz);
    }
}
