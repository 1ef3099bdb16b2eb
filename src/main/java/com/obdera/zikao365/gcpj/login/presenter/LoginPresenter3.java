/*
 * Drives the login screen through account or Weixin sign-in, then a site switch, then an optional
 * face-registration lookup, reporting each outcome to a LoginView. Both login calls send a request
 * through the SessionModel singleton and pass the reply to handleLoginResult, which keeps it in
 * the userInfo field and branches on its code. handleUserInfo then starts the site switch with the
 * reply's site id. The switch observer checks the stored userInfo before saving the face switch,
 * isNeed and uid settings. A login must finish before switchSite or checkFaceRegister, since their
 * callbacks read the field that the login sets.
 */
package com.obdera.zikao365.gcpj.login.presenter;

import android.text.TextUtils;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.app.view.impl.SplashActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.model.SessionModel;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.model.entity.FaceIsRegisterBean;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.model.entity.SiteSwitch;
import com.obdera.zikao365.gcpj.login.view.contract.LoginView;
import com.obdera.zikao365.gcpj.login.view.impl.LoginResetDeviceActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginPresenter3 extends BasePresenter {

    @Override
    public BaseModel createModel() {
        // The base class keeps this as model; every request method below casts it back to
        // SessionModel, so this must keep returning one.
        return getLoginModel();
    }

    public SessionModel getLoginModel() {
        return SessionModel.getInstance();
    }

    /**
     * The username is captured by the observer so that a reset-device redirect (codes -12 or -18)
     * can carry it on.
     */
    public void loginByAccount(String username, String password, String deviceFlag, String countryCode) {

        ((SessionModel) model).request(LoginRequests.loginBindRequest(username, password, deviceFlag, countryCode))
                .subscribe(createAccountLoginObserver(username));
    }

    /**
     * The observer passes an empty username to handleLoginResult, so a reset-device redirect takes
     * the user name from the reply's result instead.
     */
    public void loginByWeixin(String username, String password, String time) {
        ((SessionModel) model).request(LoginRequests.weChatLoginRequest(username, password, time))
                .subscribe(createWeixinObserver());
    }

    /**
     * Call only after a login reply has arrived: the switch observer checks the userInfo field,
     * and while it is still null it shows the login-error text and fails.
     */
    public void switchSite(String siteId) {//选择站点
        ((SessionModel) model).request(LoginRequests.getSiteSwitchRequest(siteId))
                .subscribe(createSiteSwitchObserver());
    }

    /**
     * Reports whether face recognition is registered, then hands the view the userInfo stored by
     * the last login.
     */
    public void checkFaceRegister(String sign, String userToken) {

        ((SessionModel) model).request(LoginRequests.getFaceRegisterRequest(sign, userToken))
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
                            // A flag of "1" gives true and any other non-empty flag, e.g. "0",
                            // gives false; a null reply or an empty flag notifies the view of
                            // nothing, not even failure.
                            if (!StringUtil2.isEmpty(registerFlag)) {
                                // onUserInfoLoaded receives the field rather than this reply, so
                                // it is null if no login reply has been handled.
                                boolean register = registerFlag.equals("1");
                                ((LoginView) view).onFaceRegisterChecked(register);
                                ((LoginView) view).onUserInfoLoaded(userInfo);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ((LoginView) view).showMessage(e == null ? "获取是否注册人脸识别失败" : e.getMessage());
                        ((LoginView) view).onLoginFailed();
                    }
                });
    }

    /**
     * Holds the last non-null reply seen by handleLoginResult, whatever its code; the site switch
     * and face check callbacks read it.
     */
    private LoginUserInfo userInfo;

    private Observer<SiteSwitch> createSiteSwitchObserver() {
        return new Observer<SiteSwitch>() {
            @Override
            public void onComplete() {
                ((LoginView) view).hideLoading();
            }

            // Loading is shown on subscribe and hidden on completion or error, so the early
            // returns in onSiteSwitch leave the hiding to onComplete.
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(TAG, disposable);
                ((LoginView) view).showLoading();
            }

            @Override
            public void onNext(SiteSwitch switchInfo) {
                onSiteSwitch(switchInfo);
            }

            @Override
            public void onError(Throwable e) {
                ((LoginView) view).showMessage(e == null ? "获取站点信息失败" : e.getMessage());
                ((LoginView) view).hideLoading();
                ((LoginView) view).onLoginFailed();
            }

            public void onSiteSwitch(SiteSwitch switchInfo) {

                // Four guards run in order: stored login missing, login code not "1", login result
                // missing, switch reply missing; each one shows a message, fails the login and
                // stops.
                if (userInfo == null) {
                    ((LoginView) view).showMessage(ModelApplication.appContext.getString(R.string.login_error));
                    ((LoginView) view).onLoginFailed();
                    return;
                }
                if (!TextUtils.equals(userInfo.getCode(), "1")) {
                    ((LoginView) view).showMessage(userInfo.getMsg());
                    ((LoginView) view).onLoginFailed();
                    return;
                }

                if (userInfo.getResult() == null) {
                    ((LoginView) view).showMessage(ModelApplication.appContext.getString(R.string.login_userinfo_error));
                    ((LoginView) view).onLoginFailed();
                    return;
                }

                if (switchInfo == null) {
                    ((LoginView) view).showMessage("获取站点信息失败");
                    ((LoginView) view).onLoginFailed();
                    return;
                }

                // Scans the switch list for the entry carrying the face-recognition label and
                // saves its status as a string; if no entry matches, the saved face switch is left
                // unchanged.
                if (TextUtils.equals("1", switchInfo.getCode())) {
                    for (SiteSwitch.ResultBean switchInfoResult : switchInfo.getResult()) {
                        if ("人脸识别".equals(switchInfoResult.getSwitchName())) {
                            SessionStore.setSwitchFace(switchInfoResult.getSwitchStatus() + "");
                            break;
                        }
                    }
                    // isNeed and uid come from the stored login reply, not from the switch reply.
                    SessionStore.setIsNeed(userInfo.getResult().getIsNeed());
                    PreferenceHelper.getInstance().setUid(userInfo.getResult().getUid());

                    ((LoginView) view).onSiteSwitched(userInfo);

                    // The countdown starts only on a successful switch, after the view has been
                    // told.
                    LoginUtils.startCountdown();

                } else {
                    ((LoginView) view).showMessage(switchInfo.getMsg());
                    ((LoginView) view).onLoginFailed();
                }


            }


        };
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

            // Errors only fail the login; unlike the site switch, no message is shown.
            @Override
            public void onError(Throwable e) {
                ((LoginView) view).onLoginFailed();
            }


            public void onUserInfo(LoginUserInfo userInfo) {
                handleLoginResult(userInfo, username, "accountNumber_login");
            }

        };
    }

    /**
     * A non-null reply replaces the userInfo field before its code is checked, so a failed reply
     * also becomes the stored state, which the switch guards then reject.
     */
    private void handleLoginResult(LoginUserInfo userInfo, String username, String loginSource) {
        if (userInfo == null) {
            ((LoginView) view).showMessage("登录失败 : " + "数据解析错误 ");
            ((LoginView) view).onLoginFailed();
        } else {
            this.userInfo = userInfo;
            switch (userInfo.getCode()) {
                // Success only records the login source, e.g. "accountNumber_login" or
                // "from_tag_weixin", and tells the view; the site switch waits for handleUserInfo.
                case "1":
                    SessionStore.setLoginType(loginSource);
                    ((LoginView) view).onLoginSuccess(userInfo);
                    break;
                // Codes -12 and -18 both open the reset-device screen, passing 13 as given. A
                // SplashActivity view is finished so that it does not stay behind.
                case "-12":
                case "-18":
                    // 未传用户名时取返回结果中的用户名
                    if (username.equals("")) {
                        // An empty username, which the Weixin path always passes, is replaced by
                        // the result's user name.
                        username = userInfo.getResult().getUserName();
                    }
                    LoginResetDeviceActivity.launch(ModelApplication.appContext, username, loginSource, 13);
                    if (view instanceof SplashActivity) {
                        ((SplashActivity) view).finish();
                    }
                    break;
                // Any other code shows the server message, hides loading and fails the login.
                default:
                    ((LoginView) view).showMessage("登录失败 : " + userInfo.getMsg());
                    ((LoginView) view).hideLoading();
                    ((LoginView) view).onLoginFailed();
                    break;
            }
        }
    }

    /**
     * Starts the site switch with this reply's site id when its code is "1"; otherwise it only
     * shows a message and does not call onLoginFailed. The switch callback still checks the stored
     * field, not this argument.
     */
    public void handleUserInfo(LoginUserInfo userInfo) {
        if (userInfo == null) {
            ((LoginView) view).showMessage("登录失败,请重试");
        } else {
            if ("1".equals(userInfo.getCode())) {
                switchSite(userInfo.getResult().getSiteId());
            } else {
                ((LoginView) view).showMessage(userInfo.getMsg());
            }
        }
    }

    private Observer<LoginUserInfo> createWeixinObserver() {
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
                ((LoginView) view).onLoginFailed();
            }

            public void onUserInfo(LoginUserInfo userInfo) {
                handleLoginResult(userInfo, "", "from_tag_weixin");
            }

        };
    }
}
