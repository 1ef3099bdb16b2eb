/*
 * Singleton data model for the login flow that turns a request code, SignedParams.getVersion(),
 * into an Observable. getRemoteObservable picks the response class and whether LoginRemoteLoader
 * uses request or requestGet. getLocalObservable offers a local login source for code 1 alone, and
 * any code a switch does not list yields null.
 */
package com.obdera.zikao365.gcpj.login.model;

import com.obdera.mvp.BaseModel;
import com.obdera.cache.CacheState;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.login.model.api.LoginApi;
import com.obdera.zikao365.gcpj.login.model.entity.CheckBindWeChat;
import com.obdera.zikao365.gcpj.login.model.entity.FaceIsRegisterBean;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.model.entity.OfflineTime;
import com.obdera.zikao365.gcpj.login.model.entity.RetrievePassWord;
import com.obdera.zikao365.gcpj.login.model.entity.SiteSwitch;
import com.obdera.zikao365.gcpj.login.model.entity.UnboundVerifyUserInfo;
import com.obdera.zikao365.gcpj.login.model.entity.VerificationCodeBean;
import com.obdera.zikao365.gcpj.login.model.entity.VerifyPhoneAndCode;
import com.obdera.zikao365.gcpj.login.model.entity.WxGetOpenId;
import com.obdera.zikao365.gcpj.login.model.params.LoginRemoteLoader;

import io.reactivex.Observable;

/**
 * @Description 登录模块
 */

public class AccountModel extends BaseModel {
    private static final String TAG = AccountModel.class.getSimpleName();


    private AccountModel() {
    }

    /**
     * Holder idiom: the instance is created when AccountModelHolder is first touched, i.e. on the
     * first getInstance call, and JVM class initialization keeps it to a single creation.
     */
    public static AccountModel getInstance() {
        return AccountModelHolder.instance;
    }

    private static class AccountModelHolder {
        private static final AccountModel instance = new AccountModel();
    }

    /**
     * Both collaborators are fetched once, when the singleton is constructed, and kept for its
     * lifetime.
     */
    private LoginRemoteLoader remoteLoader = LoginRemoteLoader.getInstance();

    private LoginApi localData = LoginApi.getInstance();

    /**
     * 按请求类型加载数据
     */
    @Override
    protected Observable getRemoteObservable(SignedParams baseParam) {
        Observable observable = null;

        // Codes 1, 9 and 10 all parse into LoginUserInfo, and 5 and 6 into RetrievePassWord; code
        // 12 and anything outside 1 to 14 match no case, so e.g. version 12 returns null.
        switch (baseParam.getVersion()) {
            case 1://登录
                observable = remoteLoader.request(baseParam, LoginUserInfo.class);
                break;
            case 2://验证码
                observable = remoteLoader.request(baseParam, VerificationCodeBean.class);
                break;
            case 3:
                observable = remoteLoader.request(baseParam, VerifyPhoneAndCode.class);
                break;
            case 4://未绑定手机号登录
                observable = remoteLoader.request(baseParam, UnboundVerifyUserInfo.class);
                break;
            case 5:
                observable = remoteLoader.request(baseParam, RetrievePassWord.class);
                break;
            case 6://找回密码
                observable = remoteLoader.request(baseParam, RetrievePassWord.class);
                break;
            case 7://获取OpenId
                // Codes 7 and 11 go through requestGet; every other mapped code uses request.
                observable = remoteLoader.requestGet(baseParam, WxGetOpenId.class);
                break;
            case 8: //验证绑定微信
                observable = remoteLoader.request(baseParam, CheckBindWeChat.class);
                break;
            case 9:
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
        // No cache state is given for any request code.
        return null;
    }

    @Override
    protected Observable getLocalObservable(SignedParams baseParam) {
        Observable observable = null;
        // Only code 1 has a local source, LoginApi.requestLogin(); every other code returns null.
        switch (baseParam.getVersion()) {
            case 1:
                observable = localData.requestLogin();
                break;
        }
        return observable;
    }
}
