/*
 * Singleton model for session-level requests that maps a request code from
 * SignedParams.getVersion() to a LoginRemoteLoader call and a response type; it has no local data
 * source.
 */
package com.obdera.zikao365.gcpj.login.model;

import com.obdera.mvp.BaseModel;
import com.obdera.cache.CacheState;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.login.model.entity.FaceIsRegisterBean;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.model.entity.OfflineTime;
import com.obdera.zikao365.gcpj.login.model.entity.SiteSwitch;
import com.obdera.zikao365.gcpj.login.model.params.LoginRemoteLoader;

import io.reactivex.Observable;

/**
 * @Description 登录模块
 */

public class SessionModel extends BaseModel {

    private SessionModel() {
    }

    /**
     * Holder idiom: the instance is built on first access to SessionModelHolder, and only once.
     */
    public static SessionModel getInstance() {
        return SessionModelHolder.instance;
    }

    private static class SessionModelHolder {
        private static final SessionModel instance = new SessionModel();
    }

    private LoginRemoteLoader remoteLoader = LoginRemoteLoader.getInstance();


    /**
     * 按请求类型加载数据
     */
    @Override
    protected Observable getRemoteObservable(SignedParams baseParam) {
        Observable observable = null;

        // Only codes 1, 10, 11, 13 and 14 are mapped: 1 and 10 both parse into LoginUserInfo and
        // 11 goes through requestGet; any other code, e.g. 2, returns null.
        switch (baseParam.getVersion()) {
            case 1://登录
                observable = remoteLoader.request(baseParam, LoginUserInfo.class);
                break;
            case 10:
                observable = remoteLoader.request(baseParam, LoginUserInfo.class);
                break;
            case 11://人脸检索
                observable = remoteLoader.requestGet(baseParam, FaceIsRegisterBean.class);
                break;
            case 13: //站点信息
                observable = remoteLoader.request(baseParam, SiteSwitch.class);
                break;
            case 14://离线间隔时长
                observable = remoteLoader.request(baseParam, OfflineTime.class);
                break;
        }
        return observable;
    }

    @Override
    protected CacheState getCacheState(SignedParams baseRequestParam) {
        // No cache state is given for any request.
        return null;
    }

    @Override
    protected Observable getLocalObservable(SignedParams baseParam) {
        // Stays null for every code, so no request here has a local source.
        Observable observable = null;

        return observable;
    }
}
