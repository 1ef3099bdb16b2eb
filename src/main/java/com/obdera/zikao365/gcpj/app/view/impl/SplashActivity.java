/*
 * Splash screen that decides where a launch goes once the base delay ends. navigate sends
 * logged-out users to login, and logged-in users who are offline straight to the main screen after
 * an offline login. Otherwise it replays the saved login through LoginPresenter3, using a token
 * for the from_tag_weixin source and the account and password for others. The presenter callbacks
 * then save the user, set the push alias, upload the token and check face registration, and
 * onLoginFinished chooses profile completion, face verification or the main screen. goToLogin
 * clears the stored session before opening login or site selection.
 */
package com.obdera.zikao365.gcpj.app.view.impl;

import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.baseui.activity.views.ErrorView;
import com.obdera.baseui.activity.views.LoadingView;
import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.b.config.host.SiteCodeResolver;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.face.view.activity.FaceVerificationActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.helper.TokenUploader;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.presenter.LoginPresenter3;
import com.obdera.zikao365.gcpj.login.db.LoginUserRepository;
import com.obdera.zikao365.gcpj.login.view.contract.LoginView;
import com.obdera.zikao365.gcpj.login.view.impl.BaseSplashPresenterActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginActivity;
import com.obdera.zikao365.gcpj.login.view.impl.SelectSiteIDActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.PerfectionInfoActivity;

/**
 * 描述：
 * 启动页
 */


public class SplashActivity extends BaseSplashPresenterActivity implements LoginView {

    @Override
    protected BasePresenter createPresenter() {
        // navigate and the callbacks cast the presenter to LoginPresenter3, so this must return
        // one.
        return createLoginPresenter();
    }




    @Override
    protected void initData() {
        setContentView(R.layout.splash_activity_layout);
    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    @Override
    public LoadingView createTopView() {
        return null;
    }

    @Override
    public ErrorView createBottomView() {
        return null;
    }


    @Override
    protected void navigateNext() {
        navigate();
    }

    private void navigate() {
        // Login state is checked before connectivity, so a logged-in user without a network still
        // reaches the main screen with no server call.
        if (!SessionStore.isLogin()) {
            goToLogin();
            return;
        }
        if (!NetworkUtil.isConnected(this)) {
            LoginUtils.offlineLogin();
            Intent intent = new Intent(this, NavigationActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        //判断是否是第三方登陆
        if (TextUtils.equals(SessionStore.getLoginFrom(), "from_tag_weixin")) {
            // For the from_tag_weixin source the stored token is required; an empty token falls
            // back to goToLogin instead of attempting a login.
            if (TextUtils.isEmpty(SessionStore.getWeixinToken())) {
                //登陆token为空时
                goToLogin();
            } else {
                //走微信登陆流程
                ((LoginPresenter3) presenter).loginByWeixin(SessionStore.getWeixinToken(), SessionStore.getSiteId(), "0");
            }
        } else if (!TextUtils.isEmpty(SessionStore.getAccount()) && !TextUtils.isEmpty(SessionStore.getLoginPassword())) {
            //自动登录，用户名或密码不为空时走登录流程
            ((LoginPresenter3) presenter).loginByAccount(SessionStore.getAccount(), SessionStore.getLoginPassword(),
                             SessionStore.getSiteId(), "0");
        } else {
            // Reached when neither a from_tag_weixin login nor a stored account with a password is
            // available.
            goToLogin();
        }
    }

    protected LoginPresenter3 createLoginPresenter() {
        return new LoginPresenter3();
    }


    @Override
    protected void initParams() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void loadData() {

    }



    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }



    @Override
    public void showMessage(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void onError(ApiException e) {

    }

    @Override
    public void onUserInfoLoaded(LoginUserInfo userInfo) {
        ((LoginPresenter3) presenter).handleUserInfo(userInfo);
    }

    @Override
    public void onAutoLoginFailed() {
        goToLogin();
    }

    @Override
    public void onLoginSuccess(LoginUserInfo userInfo) {
        // Saves the user with the stored account and password. The third-party token is kept only
        // for the from_tag_weixin source with a non-null token; in every other case it is cleared
        // to an empty string.
        LoginUtils.saveUser(userInfo, SessionStore
                .getAccount(), SessionStore.getLoginPassword());
        if (TextUtils.equals("from_tag_weixin", SessionStore.getLoginFrom()) && SessionStore
                .getWeixinToken() != null) {
            SessionStore.setThirdToken(SessionStore.getWeixinToken());
        } else {
            SessionStore.setThirdToken("");
        }

        //调用面部识别接口判断是否注册过
        ((LoginPresenter3) presenter).checkFaceRegister(SiteCodeResolver.getSiteCode(), SessionStore.getUid());

        //JPush
        JPushInterface.setAlias(activity, 1, SessionStore.getUid());

        // The stored uid keys the face check, the push alias and this token upload.
        new TokenUploader(activity).uploadToken(SessionStore.getUid());

    }

    @Override
    public void onLoginFinished(boolean isFirstLogin) {
        LoginUtils.showToast(activity, "登录成功");
        SessionStore.setFirstLogin(isFirstLogin);
        // Branch order matters: a NeedPerfectInfo value of "1" wins and opens the profile screen
        // without finishing this one. Otherwise face verification opens only for a returning user
        // when AppPrefs enables it. Every other case goes to the main screen.
        if (TextUtils.equals(SessionStore.getNeedPerfectInfo(), "1")) {
            PerfectionInfoActivity.start(this, SessionStore
                    .getUserName());
        } else if (!isFirstLogin
                && AppPrefs.getInstance2().isFaceVerifyEnabled()) {
            startActivity(new Intent(this,
                                     FaceVerificationActivity.class));
            finish();
        } else {
            startActivity(new Intent(this,
                                     NavigationActivity.class));
            finish();
        }
    }

    private void goToLogin() {
        // The stored user is deleted by the current uid before that uid is blanked, so this call
        // must come first. The account, password and site id are left in place.
        LoginUserRepository.deleteUser(SessionStore.getUid());
        SessionStore.setUid("");
        SessionStore.setLoginFrom("");
        SessionStore.setLoginUserName("");
        SessionStore.setLogin(false);
        SessionStore.setUnionId("");
        SessionStore.setNickName("");
        SessionStore.setMobile("");
        SessionStore.setAvatar("");
        // With a site id kept, the user goes straight to login; with none, a site has to be picked
        // first.
        if (!TextUtils
                .isEmpty(SessionStore.getSiteId())) {
            Intent intent = new Intent(this,
                                       LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, SelectSiteIDActivity.class);
            startActivity(intent);

            finish();
        }
    }





}
