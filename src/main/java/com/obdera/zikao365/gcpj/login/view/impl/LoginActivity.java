/*
 * Runs the login page and drives LoginPresenter2 through a chain of callbacks. A typed login and a
 * WeChat login both reach onLoginSuccess, which saves the session, sets the push alias, uploads
 * the token and asks for the site switch. onLoginFinished then queries face registration, and
 * onFaceRegisterChecked picks the next screen. On the WeChat path, an authorization code arriving
 * as an EventBus event is first turned into an openid, kept in wxOpenId, and checked for an
 * existing binding.
 */
package com.obdera.zikao365.gcpj.login.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obdera.b.config.host.SiteCodeResolver;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.face.view.activity.FaceVerificationActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginNavigator;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.helper.TokenUploader;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.model.entity.CheckBindWeChat;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.model.entity.WxGetOpenId;
import com.obdera.zikao365.gcpj.login.model.entity.WxSuccessEvent;
import com.obdera.zikao365.gcpj.login.presenter.LoginPresenter2;
import com.obdera.zikao365.gcpj.login.view.contract.LoginView;
import com.obdera.zikao365.gcpj.login.wechat.WxLoginController;
import com.obdera.zikao365.gcpj.mine.view.impl.PerfectionInfoActivity;
import com.obdera.zikao365.gcpj.register.view.impl.RegisterActivity;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 登录页：账号密码登录、微信登录（未绑定时去绑定已有账号）、找回密码、注册、切换站点。
 * 流程：登录 → 保存用户 → 切换站点 → 查询人脸注册 → 完善信息 / 人脸验证 / 主页。
 * 附加参数 siteId、siteName（选择站点页传入），login=login_from_kick 与 WATCHDOG_MESSAGE（被踢下线）。
 */
public class LoginActivity extends BaseModelPresenterTLTFragmentActivity
        implements View.OnClickListener, LoginView {

    private EditText accountEdit;
    private EditText pwdEdit;
    private ImageView showPwdIcon;
    private Button loginButton;
    private TextView siteText;
    private TextView findPwdText;
    private TextView registerText;
    private ImageView weixinIcon;

    /**
     * This site is sent with every login request. While it is empty, the login button refuses to
     * proceed.
     */
    private String siteId;
    private String siteName;
    private String loginFrom;
    private String watchdogMessage;
    /**
     * Starts false, so the password stays masked until the eye icon is tapped.
     */
    private boolean passwordVisible;
    /** 微信授权得到的 openid，微信登录成功后存为会话令牌 */
    private WxGetOpenId wxOpenId;

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter2();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.login_activity_main);
        siteId = getIntent().getStringExtra("siteId");
        siteName = getIntent().getStringExtra("siteName");
        // When the intent has no siteId, both the id and the name come from the stored session,
        // and any siteName extra is dropped.
        if (TextUtils.isEmpty(siteId)) {
            siteId = SessionStore.getSiteId();
            siteName = SessionStore.getSiteName();
        }
        loginFrom = getIntent().getStringExtra("login");
        watchdogMessage = getIntent().getStringExtra("WATCHDOG_MESSAGE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration pairs with the unregister in onDestroy. Without it, the wx_success
        // event never reaches onWxAuthorized.
        EventBus.getDefault().register(this);
        // loginFrom is filled in by initConfig, which must already have run during super.onCreate
        // for the offline notice to appear.
        if (TextUtils.equals(loginFrom, "login_from_kick")) {
            LoginUtils.showOfflineDialog(this, watchdogMessage);
        }
    }

    @Override
    protected void initViews() {
        titleView.getTitleTextView().setText(R.string.login_title);
        accountEdit = (EditText) findViewById(R.id.et_login_account);
        pwdEdit = (EditText) findViewById(R.id.et_login_pwd);
        showPwdIcon = (ImageView) findViewById(R.id.iv_login_show_pwd);
        loginButton = (Button) findViewById(R.id.btn_login);
        siteText = (TextView) findViewById(R.id.tv_login_site);
        findPwdText = (TextView) findViewById(R.id.tv_login_find_pwd);
        registerText = (TextView) findViewById(R.id.tv_login_register);
        weixinIcon = (ImageView) findViewById(R.id.iv_login_weixin);
        accountEdit.setText(SessionStore.getAccount());
        siteText.setText(TextUtils.isEmpty(siteName) ? getString(R.string.login_select_site) : siteName);
    }

    @Override
    protected void initListeners() {
        showPwdIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        siteText.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        weixinIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Login is blocked until a site is known, and the select-site hint doubles as the
                // error message.
                if (TextUtils.isEmpty(siteId)) {
                    showMessage(getString(R.string.login_select_site));
                    return;
                }
                ((LoginPresenter2) presenter).loginByAccount(accountEdit.getText().toString().trim(),
                        pwdEdit.getText().toString().trim(), siteId, "0");
                break;
            case R.id.iv_login_show_pwd:
                passwordVisible = !passwordVisible;
                pwdEdit.setTransformationMethod(passwordVisible ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                showPwdIcon.setImageResource(passwordVisible ? R.drawable.dl_btn_by : R.drawable.dl_btn_zy);
                // Puts the cursor back at the end of the text after the transformation is swapped.
                pwdEdit.setSelection(pwdEdit.getText().length());
                break;
            case R.id.tv_login_site:
                startActivity(new Intent(this, SelectSiteIDActivity.class));
                // This page closes instead of waiting for a result. A chosen site reaches a login
                // page only through the intent extras read in initConfig.
                finish();
                break;
            case R.id.tv_login_find_pwd:
                LoginNavigator.openFindPassword(this);
                break;
            case R.id.tv_login_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.iv_login_weixin:
                // This only sends the request. The authorization code comes back later as the
                // wx_success event.
                new WxLoginController(this).sendAuthRequest();
                break;
            default:
                break;
        }
    }

    /**
     * 微信授权回调（WXEntryActivity 发出），用授权码换取 openid。
     */
    @Subscriber(tag = "wx_success")
    public void onWxAuthorized(WxSuccessEvent event) {
        // An event that is null or has an empty code is ignored, and nothing further happens.
        if (event != null && !TextUtils.isEmpty(event.getRetCode())) {
            ((LoginPresenter2) presenter).fetchWxOpenId(event.getRetCode());
        }
    }

    @Override
    public void onWxOpenIdReceived(WxGetOpenId wxGetOpenId) {
        // The openid is stored before the bind check because both answers, onWeChatNotBound and
        // onWeChatBound, read this field. wxGetOpenId must be non-null, since its openid is read
        // right away.
        wxOpenId = wxGetOpenId;
        ((LoginPresenter2) presenter).checkWeChatBind(wxGetOpenId.getOpenid());
    }

    @Override
    public void onWeChatNotBound() {
        // Hands the stored openid to the binding page so the user can attach it to an existing
        // account.
        LoginNavigator.openBinding(this, wxOpenId);
    }

    /**
     * A bound openid logs in directly with the current siteId, and the reply is expected in
     * onLoginSuccess, the same as for a typed login.
     */
    @Override
    public void onWeChatBound(CheckBindWeChat checkBindWeChat) {
        ((LoginPresenter2) presenter).loginByWeChat(wxOpenId.getOpenid(), siteId, "0");
    }

    /**
     * 登录接口成功：保存用户、绑定推送别名、上传令牌，再切换到用户的站点。
     */
    @Override
    public void onLoginSuccess(LoginUserInfo userInfo) {
        // When the result block is missing, nothing is saved and the flow stops here with only a
        // message shown.
        if (userInfo.getResult() == null) {
            showMessage(getString(R.string.login_userinfo_error));
            return;
        }
        // Both checks are needed. wxOpenId is never cleared after a WeChat attempt, so the
        // session's login type decides the branch, and the null check guards the openid read.
        if (TextUtils.equals(SessionStore.getLoginType(), "from_tag_weixin") && wxOpenId != null) {
            // A WeChat login stores no account or password and records the openid instead. A typed
            // login stores the trimmed field values and clears any earlier openid.
            LoginUtils.saveLoginInfo(userInfo, "", "");
            SessionStore.setWechatOpenid(wxOpenId.getOpenid());
        } else {
            LoginUtils.saveLoginInfo(userInfo, accountEdit.getText().toString().trim(),
                    pwdEdit.getText().toString().trim());
            SessionStore.setWechatOpenid("");
        }
        // The push alias, with sequence 1, and the token upload both use the uid held in
        // SessionStore at this point, after the save above.
        JPushInterface.setAlias(activityContext, 1, SessionStore.getUusid());
        new TokenUploader(activityContext).uploadToken(SessionStore.getUusid());
        ((LoginPresenter2) presenter).fetchSiteSwitchAfterLogin(userInfo);
    }

    /**
     * Runs once the site switch is done. The face-registration query uses the site code resolved
     * at this moment and the stored uid.
     */
    @Override
    public void onLoginFinished(LoginUserInfo userInfo) {
        ((LoginPresenter2) presenter).checkFaceRegister(SiteCodeResolver.getSiteCode(), SessionStore.getUusid());
    }

    @Override
    public void onFaceRegisterChecked(boolean registered) {
        LoginUtils.showToast(activityContext, "登录成功");
        // This override replaces the interface default, so it stores the flag itself.
        SessionStore.setRegisterFace(registered);
        // Profile completion takes priority: with needPerfectInfo "1" that page opens even when no
        // face is registered. For example, needPerfectInfo "0" with registered false and the face
        // check enabled leads to face verification, while registered true leads to the main
        // navigation. Each branch then closes this page.
        if (TextUtils.equals(SessionStore.getNeedPerfectInfo(), "1")) {
            PerfectionInfoActivity.start(this, SessionStore.getUserName());
        } else if (!registered && AppPrefs.getInstance2().isFaceVerifyEnabled()) {
            startActivity(new Intent(this, FaceVerificationActivity.class));
        } else {
            startActivity(new Intent(this, NavigationActivity.class));
        }
        finish();
    }

    @Override
    public void showLoading() {
        LoginUtils.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoginUtils.dismissLoading();
    }

    @Override
    public void showMessage(String message) {
        LoginUtils.showToast(this, message);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy and dismisses any loading dialog, so neither one
        // outlives the page.
        EventBus.getDefault().unregister(this);
        LoginUtils.dismissLoading();
        super.onDestroy();
    }
}
