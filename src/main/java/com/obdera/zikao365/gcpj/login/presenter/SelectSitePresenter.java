/*
 * Backs the site-selection screen: it loads the list of sites that allow login, and it repeats the
 * login, site switch and face-registration flow for a SelectSiteView. querySiteInfo fetches JSON
 * over HTTP off the main thread and parses it with Gson before handing it to the view. The login
 * methods go through the AccountModel singleton and store the reply in the userInfo field. The
 * site switch observer checks that field before saving the face switch, isNeed and uid settings.
 * Request failures end in onRequestFailed, and the messages from the login result and the switch
 * guards are worded as site-switch failures.
 */
package com.obdera.zikao365.gcpj.login.presenter;

import android.text.TextUtils;

import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.b.storage.GsonHelper;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.dlnet.HttpManager;
import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.login.model.AccountModel;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.model.entity.FaceIsRegisterBean;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.model.entity.SelectSiteIDBean;
import com.obdera.zikao365.gcpj.login.model.entity.SiteSwitch;
import com.obdera.zikao365.gcpj.login.view.contract.SelectSiteView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SelectSitePresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        // Every model request below casts model to AccountModel, so this must keep returning one;
        // querySiteInfo bypasses the model and calls HttpManager directly.
        return getSiteModel();
    }

    public AccountModel getSiteModel() {
        return AccountModel.getInstance();
    }

    /**
     * Loading is shown before the connectivity check; with no network the view gets
     * onSiteInfoFailed and no request is sent.
     */
    public void querySiteInfo() {

        ((SelectSiteView) view).showLoading();
        if (!NetworkUtil.isConnected(ModelApplication.appContext)) {
            ((SelectSiteView) view).onSiteInfoFailed();
            return;
        }


        // The request runs on the io scheduler and its results arrive on the Android main thread,
        // which lets the callbacks update the view directly.
        HttpManager.getInstance()
                .setBaseUrl("http://site-api.example")
                .setPath("/api/app/findSiteInfoByAllowLogin")
                .build()
                .get()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(TAG, disposable);
                    }

                    @Override
                    public void onNext(String json) {
                        onSiteInfo(json);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.log("SelectSiteIDPresenter=onError=>", e.toString());
                        // The failure callback is skipped when no view is attached.
                        if (view != null) {
                            ((SelectSiteView) view).onSiteInfoFailed();
                        }
                    }

                    public void onSiteInfo(String json) {
                        ((SelectSiteView) view).hideLoading();
                        try {
                            SelectSiteIDBean siteID = GsonHelper.getInstance().fromJson(SelectSiteIDBean.class, json);
                            // The view gets the bean only when it parsed, reports success and has
                            // a result; a null or failed bean shows a message and fails, while a
                            // parse exception is printed and fails with no message.
                            if (siteID != null && siteID.isSuccess() && siteID.getResult() != null) {//如果获取数据成功，传递给view层
                                ((SelectSiteView) view).onSiteInfoLoaded(siteID);
                            } else {
                                ((SelectSiteView) view).showMessage("请求数据失败");
                                ((SelectSiteView) view).onSiteInfoFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((SelectSiteView) view).onSiteInfoFailed();
                        }

                    }
                });


    }

    /**
     * 第三方登录
     */
    public void loginByWeixin(String username, String password, String time) {
        ((AccountModel) model).request(LoginRequests.weChatLoginRequest(username, password, time))
                .subscribe(createLoginObserver());
    }

    /**
     * Weixin replies pass an empty username to handleLoginResult along with the Weixin login
     * source.
     */
    private Observer<LoginUserInfo> createLoginObserver() {
        return new Observer<LoginUserInfo>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(TAG, disposable);
            }

            @Override
            public void onNext(LoginUserInfo userInfo) {
                onUserInfo(userInfo);
            }

            @Override
            public void onError(Throwable e) {
                ((SelectSiteView) view).onRequestFailed();
            }

            public void onUserInfo(LoginUserInfo userInfo) {
                handleLoginResult(userInfo, "", "from_tag_weixin");
            }
        };
    }

    /**
     * A non-null reply is kept in userInfo before branching. Only code "1" counts as success;
     * every other code shows the server message, hides loading and calls onRequestFailed.
     */
    private void handleLoginResult(LoginUserInfo userInfo, String username, String loginSource) {
        if (userInfo == null) {
            ((SelectSiteView) view).showMessage("切换站点失败 : " + "数据解析错误 ");
            ((SelectSiteView) view).onRequestFailed();
        } else {
            this.userInfo = userInfo;
            switch (userInfo.getCode()) {
                case "1":
                    SessionStore.setLoginType(loginSource);
                    ((SelectSiteView) view).onLoginSuccess(userInfo);
                    break;
                default:
                    ((SelectSiteView) view).showMessage("切换站点失败 : " + userInfo.getMsg());
                    ((SelectSiteView) view).hideLoading();
                    ((SelectSiteView) view).onRequestFailed();
                    break;
            }
        }
    }


    /**
     * Last non-null login reply, whatever its code; the site switch guards read it.
     */
    private LoginUserInfo userInfo;

    /**
     * Starts a site switch with this reply's site id when its code is "1"; otherwise it only shows
     * a message and does not call onRequestFailed.
     */
    public void handleUserInfo(LoginUserInfo userInfo) {
        if (userInfo == null) {
            ((SelectSiteView) view).showMessage("切换站点失败,请重试");
        } else {
            if ("1".equals(userInfo.getCode())) {
                switchSite(userInfo.getResult().getSiteId());
            } else {
                ((SelectSiteView) view).showMessage("切换站点失败 : " + userInfo.getMsg());
            }
        }
    }

    /**
     * 切换站点
     */
    public void switchSite(String siteId) {
        ((AccountModel) model).request(LoginRequests.getSiteSwitchRequest(siteId))
                .subscribe(createSiteSwitchObserver());
    }

    private Observer<SiteSwitch> createSiteSwitchObserver() {
        return new Observer<SiteSwitch>() {
            // Loading is shown on subscribe and hidden on completion or error, so the early
            // returns in onSiteSwitch leave the hiding to onComplete.
            @Override
            public void onComplete() {
                ((SelectSiteView) view).hideLoading();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(TAG, disposable);
                ((SelectSiteView) view).showLoading();
            }

            @Override
            public void onNext(SiteSwitch switchInfo) {
                onSiteSwitch(switchInfo);
            }

            @Override
            public void onError(Throwable e) {
                ((SelectSiteView) view).showMessage(e == null ? "获取站点信息失败" : e.getMessage());
                ((SelectSiteView) view).hideLoading();
                ((SelectSiteView) view).onRequestFailed();
            }

            public void onSiteSwitch(SiteSwitch switchInfo) {

                // Each guard (no stored login, login code not "1", no login result, no switch
                // reply) shows the same retry message, fails the request and stops.
                if (userInfo == null) {
                    ((SelectSiteView) view).showMessage("切换站点失败,请重试");
                    ((SelectSiteView) view).onRequestFailed();
                    return;
                }

                if (!TextUtils.equals(userInfo.getCode(), "1")) {
                    ((SelectSiteView) view).showMessage("切换站点失败,请重试");
                    ((SelectSiteView) view).onRequestFailed();
                    return;
                }

                if (userInfo.getResult() == null) {
                    ((SelectSiteView) view).showMessage("切换站点失败,请重试");
                    ((SelectSiteView) view).onRequestFailed();
                    return;
                }

                if (switchInfo == null) {
                    ((SelectSiteView) view).showMessage("切换站点失败,请重试");
                    ((SelectSiteView) view).onRequestFailed();
                    return;
                }

                // On success it saves the status of the entry carrying the face-recognition label,
                // if one exists, as a string, then isNeed and uid from the login reply, then
                // notifies the view; no countdown is started here.
                if (TextUtils.equals("1", switchInfo.getCode())) {
                    for (SiteSwitch.ResultBean switchInfoResult : switchInfo.getResult()) {
                        if ("人脸识别".equals(switchInfoResult.getSwitchName())) {
                            SessionStore.setSwitchFace(switchInfoResult.getSwitchStatus() + "");
                            break;
                        }
                    }
                    SessionStore.setIsNeed(userInfo.getResult().getIsNeed());
                    PreferenceHelper.getInstance().setUid(userInfo.getResult().getUid());

                    ((SelectSiteView) view).onSiteSwitched(userInfo);

                } else {
                    ((SelectSiteView) view).showMessage(switchInfo.getMsg());
                    ((SelectSiteView) view).onRequestFailed();
                }
            }
        };
    }

    public void checkFaceRegister(String sign, String userToken) {

        ((AccountModel) model).request(LoginRequests.getFaceRegisterRequest(sign, userToken))
                .subscribe(new Observer<FaceIsRegisterBean>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(TAG, disposable);
                    }

                    @Override
                    public void onNext(FaceIsRegisterBean faceIsRegisterBean) {
                        onFaceRegister(faceIsRegisterBean);
                    }

                    public void onFaceRegister(FaceIsRegisterBean faceIsRegisterBean) {
                        if (faceIsRegisterBean != null) {
                            String registerFlag = faceIsRegisterBean.getRegisterFlag();
                            // A flag of "1" means registered and any other non-empty flag means
                            // not registered; an empty flag or a null reply notifies nothing. The
                            // stored userInfo is not passed on here.
                            if (!StringUtil2.isEmpty(registerFlag)) {
                                boolean register = registerFlag.equals("1");
                                ((SelectSiteView) view).onFaceRegisterChecked(register);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((SelectSiteView) view).showMessage(e == null ? "获取是否注册人脸识别失败" : e.getMessage());
                        ((SelectSiteView) view).onRequestFailed();
                    }
                });
    }

    /**
     * 登录
     */
    public void loginByAccount(String username, String password, String deviceFlag, String countryCode) {
        ((AccountModel) model).request(LoginRequests.loginBindRequest(username, password, deviceFlag, countryCode))
                .subscribe(createAccountLoginObserver(username));
    }

    private Observer<LoginUserInfo> createAccountLoginObserver(final String username) {
        return new Observer<LoginUserInfo>() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Errors while registering the disposable are printed and swallowed, so the
                // request still goes ahead.
                try {
                    addDisposable(TAG, disposable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNext(LoginUserInfo userInfo) {
                onUserInfo(userInfo);
            }

            // Errors fail the request without showing a message.
            @Override
            public void onError(Throwable e) {
                ((SelectSiteView) view).onRequestFailed();
            }


            public void onUserInfo(LoginUserInfo userInfo) {
                handleLoginResult(userInfo, username, "accountNumber_login");
            }

        };
    }
}
