/*
 * Drives the login screen: each public method validates its input where needed, sends one request
 * through the shared LoginModel and subscribes an observer that turns the response into calls on
 * the LoginView. Account and WeChat logins both pass through handleLoginResult, which stores the
 * response in userInfo. The site-switch observer later reads that field, so a site-switch fetch
 * only completes login after a login response has been handled. A successful site-switch response
 * saves session values, tells the view login finished, then fetches the offline-use time and
 * starts the countdown. Most observers register their subscription under tag and pair showLoading
 * in onSubscribe with hideLoading on completion or error.
 */
package com.obdera.zikao365.gcpj.login.presenter;

import android.text.TextUtils;

import com.obdera.cache.ApiException;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.model.LoginModel;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.model.entity.CheckBindWeChat;
import com.obdera.zikao365.gcpj.login.model.entity.FaceIsRegisterBean;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.model.entity.OfflineTime;
import com.obdera.zikao365.gcpj.login.model.entity.SiteSwitch;
import com.obdera.zikao365.gcpj.login.model.entity.WxGetOpenId;
import com.obdera.zikao365.gcpj.login.view.contract.LoginView;
import com.obdera.zikao365.gcpj.login.view.impl.LoginResetDeviceActivity;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 类描述: 登录presenter类
 */
public class LoginPresenter2 extends BasePresenter {

    /**
     * Last login response handled by handleLoginResult, whatever its code. siteSwitchObserver
     * reads it to decide whether to finish login, and it stays null until a non-null login
     * response arrives.
     */
    private LoginUserInfo userInfo;


    @Override
    public BaseModel createModel() {
        // The model returned here is what every request method casts back to LoginModel.
        return createLoginModel();
    }

    public LoginModel createLoginModel() {
        return LoginModel.getInstance();
    }


    /**
     * 人脸识别是否注册
     *
     * @param username 用户名
     * @param siteId   站点id
     */
    public void checkFaceRegister(String username, String siteId) {
        ((LoginModel) model).request(LoginRequests.getFaceRegisterRequest(username, siteId)).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
            }

            @Override
            public void onNext(Object o) {
                // The raw Observer receives Object, so the value is cast; a response of another
                // type would throw ClassCastException here.
                FaceIsRegisterBean resultData = (FaceIsRegisterBean) o;
                if (null != resultData) {
                    String registerFlag = resultData.getRegisterFlag();
                    // An empty flag leaves the view uncalled, so the caller gets no answer in that
                    // case; errors are ignored as well, and no loading indicator is shown for this
                    // check.
                    if (StringUtil2.isEmpty(registerFlag)) {
                        return;
                    }
                    // Only the exact string "1" counts as registered; "0", "2" or " 1" all report
                    // false.
                    boolean isRegister = registerFlag.equals("1");
                    ((LoginView) view).onFaceRegisterChecked(isRegister);
                }
            }

            @Override
            public void onError(Throwable e) {}

            @Override
            public void onComplete() {}
        });
    }


    /**
     * 账号登录
     */
    public void loginByAccount(String username, String password, String siteId, String faceId) {
        // validateAccount has already shown its own error, so returning here just skips the
        // request.
        boolean isValid = validateAccount(username, password);
        if (!isValid) {
            return;
        }

        ((LoginModel) model).request(LoginRequests.loginBindRequest(username, password, siteId, faceId))
                .subscribe(accountLoginObserver(username));
    }


    /**
     * 获取微信openId
     */
    public void fetchWxOpenId(String code) {
        ((LoginModel) model).request(LoginRequests.getAccessTokenRequest(code)).subscribe(wxOpenIdObserver());
    }


    /**
     * 微信登录
     *
     * @param openId   openId
     * @param tagFace  人脸识别
     * @param imageUrl 图片路径
     */
    public void loginByWeChat(String openId, String tagFace, String imageUrl) {
        ((LoginModel) model).request(LoginRequests.weChatLoginRequest(openId, tagFace, imageUrl))
                .subscribe(weChatLoginObserver());
    }


    /**
     * 获取站点列表
     */
    public void fetchSiteSwitch(String siteId) {
        ((LoginModel) model).request(LoginRequests.getSiteSwitchRequest(siteId)).subscribe(siteSwitchObserver());
    }


    /**
     * 验证是否绑定微信
     *
     * @param openId openId
     */
    public void checkWeChatBind(String openId) {
        ((LoginModel) model).request(LoginRequests.checkBindWeChatRequest(openId)).subscribe(checkBindObserver());
    }

    /**
     * 获取站点列表设置
     */
    private Observer<SiteSwitch> siteSwitchObserver() {
        return new Observer<SiteSwitch>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
                ((LoginView) view).showLoading();
            }

            @Override
            public void onNext(SiteSwitch siteSwitch) {
                // userInfo comes from the earlier login response, not from this request; if no
                // login response has been handled yet it is null and the generic login error is
                // shown.
                if (null == userInfo) {
                    ((LoginView) view).showMessage(ModelApplication.appContext.getString(R.string.login_error));
                    return;
                }
                // A stored login response with a failing code still reaches here, so its server
                // message is shown again instead of finishing login.
                if (!TextUtils.equals(userInfo.getCode(), "1")) {
                    ((LoginView) view).showMessage(userInfo.getMsg());
                    return;
                }

                if (userInfo.getResult() == null) {
                    ((LoginView) view).showMessage(ModelApplication.appContext.getString(R.string.login_userinfo_error));
                    return;
                }
                if (siteSwitch == null) {
                    ((LoginView) view).showMessage("获取站点信息失败");
                    return;
                }

                // Only a site-switch code of "1" completes login; any other code shows the server
                // message and leaves uid and session values unchanged.
                if (TextUtils.equals("1", siteSwitch.getCode())) {
                    List<SiteSwitch.ResultBean> list = siteSwitch.getResult();
                    // The first switch named "人脸识别" is stored as a string. If no switch has that
                    // name, the stored face switch keeps its previous value.
                    for (SiteSwitch.ResultBean bean : list) {
                        if ("人脸识别".equals(bean.getSwitchName())) {
                            SessionStore.setSwitchFace(bean.getSwitchStatus() + "");
                            break;
                        }
                    }
                    // The is-need flag and uid are written before the view is told login finished.
                    SessionStore.setIsNeed(userInfo.getResult().getIsNeed());
                    //记录uid
                    PreferenceHelper.getInstance().setUid(userInfo.getResult().getUid());
                    ((LoginView) view).onLoginFinished(userInfo);

                    // Offline time is fetched only after uid is saved and the view has been told;
                    // its observer shows nothing to the user.
                    fetchOfflineTime(userInfo.getResult().getUid());// 拉取离线数据时间
                    LoginUtils.startCountdown();
                } else {//失败则不允许登录
                    ((LoginView) view).showMessage(siteSwitch.getMsg());
                }
            }

            /**
             * 错误提示
             */
            @Override
            public void onError(Throwable e) {
                ((LoginView) view).showMessage(e == null ? "获取站点信息失败" : e.getMessage());
                ((LoginView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((LoginView) view).hideLoading();
            }
        };
    }

    /**
     * 数据验证
     */
    private boolean validateAccount(String username, String password) {
        // Checks run in order and stop at the first failure, so an empty account hides any
        // password problem; every failure uses code -2001.
        if (TextUtils.isEmpty(username)) {
            ((LoginView) view).showError(new ApiException("请输入账号", -2001));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ((LoginView) view).showError(new ApiException("请输入密码", -2001));
            return false;
        }
        // Length bounds are inclusive: 6 and 15 characters pass, 5 or 16 fail. Only length is
        // checked, not content.
        if (password.length() < 6 || password.length() > 15) {
            ((LoginView) view).showError(new ApiException("请输入6~15位的正确格式密码", -2001));
            return false;
        }
        return true;
    }


    /**
     * 用户名密码登录
     *
     * @param username 用户名
     */
    private Observer<LoginUserInfo> accountLoginObserver(final String username) {
        return new Observer<LoginUserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
                ((LoginView) view).showLoading();
            }

            /**
             * 解析数据结果
             */
            @Override
            public void onNext(LoginUserInfo info) {
                // The typed username is passed on so a device-reset screen can be opened for this
                // account.
                handleLoginResult(info, username, "accountNumber_login");
            }

            /**
             * 错误提示
             */
            @Override
            public void onError(Throwable e) {
                ((LoginView) view).showMessage(e == null ? "登录失败" : e.getMessage());
                ((LoginView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((LoginView) view).hideLoading();
            }
        };
    }

    /**
     * 获取微信openId
     */
    private Observer<WxGetOpenId> wxOpenIdObserver() {
        return new Observer<WxGetOpenId>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
                ((LoginView) view).showLoading();
            }

            /**
             * 解析数据结果
             */
            @Override
            public void onNext(WxGetOpenId wxGetOpenId) {
                // A null response shows a message and is logged, and onWxOpenIdReceived is not
                // called; hideLoading still follows from onComplete.
                if (wxGetOpenId == null) {
                    ((LoginView) view).showMessage("获取微信openID时，wxGetOpenId为空");
                    Logger.log("--->openId:", "wxGetOpenId为空");
                    return;
                }
                ((LoginView) view).onWxOpenIdReceived(wxGetOpenId);
            }

            /**
             * 错误提示
             */
            @Override
            public void onError(Throwable e) {
                ((LoginView) view).showMessage(e == null ? "登录失败" : e.getMessage());
                ((LoginView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((LoginView) view).hideLoading();
            }
        };
    }

    /**
     * 微信登录
     */
    private Observer<LoginUserInfo> weChatLoginObserver() {
        return new Observer<LoginUserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
                ((LoginView) view).showLoading();
            }

            /**
             * 解析数据结果
             */
            @Override
            public void onNext(LoginUserInfo info) {
                // WeChat login has no typed username, so the empty string makes handleLoginResult
                // take the account name from the response result.
                handleLoginResult(info, "", "from_tag_weixin");
            }

            /**
             * 错误提示
             */
            @Override
            public void onError(Throwable e) {
                ((LoginView) view).showMessage(e == null ? "登录失败" : e.getMessage());
                ((LoginView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((LoginView) view).hideLoading();
            }
        };
    }

    /**
     * 验证用户是否绑定微信
     */
    private Observer<CheckBindWeChat> checkBindObserver() {
        return new Observer<CheckBindWeChat>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
                ((LoginView) view).showLoading();
            }

            @Override
            public void onNext(CheckBindWeChat checkBindWeChat) {

                if (checkBindWeChat == null) {
                    ((LoginView) view).showMessage("验证是否绑定微信失败，checkBindWeChat == null");
                    Logger.log("--->验证是否绑定微信", "checkBindWeChat == null");
                    return;
                }
                if (!TextUtils.equals(checkBindWeChat.getCode(), "1")) {
                    ((LoginView) view).showMessage("验证是否绑定微信失败，code =" + checkBindWeChat.getCode());
                    Logger.log("--->验证是否绑定微信", "code = " + checkBindWeChat.getCode());
                    return;
                }
                if (checkBindWeChat.getResult() == null) {
                    ((LoginView) view).showMessage("验证是否绑定微信失败，Result == null");
                    Logger.log("--->验证是否绑定微信", "Result == null");
                    return;
                }
                // isBind 0 means not bound; any other value is treated as bound and the full
                // response goes to the view.
                if (checkBindWeChat.getResult().getIsBind() == 0) {
                    ((LoginView) view).onWeChatNotBound();
                    return;
                }
                ((LoginView) view).onWeChatBound(checkBindWeChat);
            }


            /**
             * 错误提示
             */
            @Override
            public void onError(Throwable e) {
                ((LoginView) view).showMessage(e == null ? "登录失败" : e.getMessage());
                ((LoginView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((LoginView) view).hideLoading();
            }
        };
    }


    /**
     * 处理登录请求（账号密码登录或微信登录）
     *
     * @param info       LoginUserInfo
     * @param username   账号密码登录时的用户名
     * @param logintType 登录方式
     */
    private void handleLoginResult(LoginUserInfo info, String username, String logintType) {
        if (info == null) {
            ((LoginView) view).showMessage("登录失败 : 数据解析错误 ");
            return;
        }
        // userInfo is replaced before the code is checked, so a failed login response also becomes
        // the stored value that siteSwitchObserver later sees.
        userInfo = info;
        switch (info.getCode()) {
            case "1":// 登录成功
                // The login type is saved only on success; the two failure branches just forward
                // it.
                SessionStore.setLoginType(logintType);
                ((LoginView) view).onLoginSuccess(info);
                break;
            case "-18":
            case "-12":
                // An empty username marks the WeChat path, so the account name is read from the
                // response result; an account login keeps the name that was typed.
                String account = username.equals("") ? info.getResult().getUserName() : username;
                // Opens the device-reset screen with the account, login type and 14; no message is
                // shown and loading is left to onComplete.
                LoginResetDeviceActivity.launch(ModelApplication.appContext, account, logintType, 14);
                break;
            default:// 登录失败一律显示服务器消息
                ((LoginView) view).showMessage("登录失败 : " + info.getMsg());
                ((LoginView) view).hideLoading();
                break;
        }
    }

    /**
     * 登录成功后拉取站点列表
     *
     * @param info LoginUserInfo
     */
    public void fetchSiteSwitchAfterLogin(LoginUserInfo info) {
        // The argument is the response passed to onLoginSuccess; a null one ends here without any
        // request.
        if (info == null) {
            ((LoginView) view).showMessage("登录失败,请重试");
            return;
        }
        if ("1".equals(info.getCode())) {
            // The site id comes from the login result, and this starts the request whose observer
            // finishes login using the stored userInfo.
            fetchSiteSwitch(info.getResult().getSiteId());
        } else {
            ((LoginView) view).showMessage(info.getMsg());
        }
    }


    /**
     * 拉取离线使用时间
     */
    public void fetchOfflineTime(String memberId) {
        ((LoginModel) model).request(LoginRequests.getOffLineUseTimeRequest(memberId)).subscribe(offlineTimeObserver());
    }

    /**
     * 离线使用时间
     */
    private Observer<OfflineTime> offlineTimeObserver() {
        return new Observer<OfflineTime>() {
            // No disposable is registered and no loading is shown, so this fetch runs in the
            // background without being tracked under tag.
            @Override
            public void onSubscribe(Disposable d) {
            }

            /**
             * 解析数据结果
             */
            @Override
            public void onNext(OfflineTime offlineTime) {
                // The code is compared as a number here, unlike the string codes elsewhere; only
                // code 1 stores the result, which is turned into text with String.valueOf.
                if (offlineTime != null && offlineTime.getCode() == 1) {
                    AppPrefs.getInstance2().setOfflineUseTime(String.valueOf(offlineTime.getResult()));
                }
            }

            /**
             * 错误提示
             */
            @Override
            public void onError(Throwable e) {
                // Any error stores the fixed value "480", replacing any time saved earlier.
                AppPrefs.getInstance2().setOfflineUseTime("480");
            }

            @Override
            public void onComplete() {
            }
        };
    }
}
