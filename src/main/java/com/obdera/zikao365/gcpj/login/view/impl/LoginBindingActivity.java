/*
 * Links a WeChat sign-in to an existing account. The intent carries a WxGetOpenId, the user types
 * a phone and password, and the login button passes both, plus the open id, to LoginPresenter. The
 * result comes back through onLoginSuccess, which runs checkLoginResult first. That check shows a
 * toast and stops on any bad response; otherwise it saves the session, sets the push alias and
 * uploads the token. Only after that does the screen record the WeChat login type and open id,
 * close, and open either profile completion or the main navigation.
 */
package com.obdera.zikao365.gcpj.login.view.impl;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obdera.mvp.BasePresenter;
import com.obdera.cache.ApiException;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginNavigator;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.helper.TokenUploader;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.model.entity.WxGetOpenId;
import com.obdera.zikao365.gcpj.login.presenter.LoginPresenter;
import com.obdera.zikao365.gcpj.login.view.contract.LoginBindingView;
import com.obdera.zikao365.gcpj.mine.view.impl.PerfectionInfoActivity;

/**
 * 微信账号绑定已有账号
 */
public class LoginBindingActivity extends
        BaseModelPresenterTLTFragmentActivity
        implements View.OnClickListener, LoginBindingView {
    private EditText phoneEdit;
    private EditText pwdEdit;
    private Button loginButton;
    private ImageView phoneClearIcon;
    private ImageView showPwdIcon;
    private TextView findPwdText;
    /**
     * Read once in initConfig and used both when logging in and after success. onClick and
     * onLoginSuccess both call getOpenid on it, so this screen expects the "wxGetOpenId" extra to
     * be present.
     */
    private WxGetOpenId wxOpenId;

    @Override
    protected BasePresenter createPresenter() {
        // The casts on presenter in onClick depend on this returning the object built by
        // newPresenter. An override of newPresenter must therefore still return a LoginPresenter.
        return newPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.login_activity_bingding);
        wxOpenId = (WxGetOpenId) getIntent().getSerializableExtra("wxGetOpenId");
    }

    @Override
    protected void initViews() {
        titleView.getTitleTextView().setText(R.string.login_binding_title);
        phoneEdit = (EditText) findViewById(R.id.et_login_binding_phone);
        phoneClearIcon = (ImageView) findViewById(R.id.iv_login_binding_phone);
        pwdEdit = (EditText) findViewById(R.id.et_login_binding_pwd);
        showPwdIcon = (ImageView) findViewById(R.id.iv_login_binding_show_pwd);
        loginButton = (Button) findViewById(R.id.btn_login_binding);
        findPwdText = (TextView) findViewById(R.id.tv_login_binding_find_pwd);
    }

    @Override
    protected void initListeners() {
        phoneClearIcon.setOnClickListener(this);
        showPwdIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        findPwdText.setOnClickListener(this);
    }

    @Override
    public void showError(ApiException e) {
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login_binding_phone:
                phoneEdit.setText("");
                break;
            // The presenter flips the password field between hidden and shown and sets the icon to
            // one of the two drawables passed here.
            case R.id.iv_login_binding_show_pwd:
                ((LoginPresenter) presenter).togglePassword(pwdEdit, showPwdIcon,
                        ContextCompat.getDrawable(this, R.drawable.dl_btn_by),
                        ContextCompat.getDrawable(this, R.drawable.dl_btn_zy));
                break;
            case R.id.btn_login_binding:
                ((LoginPresenter) presenter).login(phoneEdit.getText().toString().trim(), pwdEdit.getText().toString().trim(), wxOpenId.getOpenid());
                break;
            case R.id.tv_login_binding_find_pwd:
                //找回密码
                LoginNavigator.openFindPassword(this);
                break;
        }
    }


    @Override
    public void onLoginSuccess(LoginUserInfo loginUserInfo) {
        // checkLoginResult returns true when the response was rejected and a toast is already
        // shown. This body therefore runs only for an accepted login whose session has already
        // been saved.
        if (!checkLoginResult(loginUserInfo)) {
            LoginUtils.showToast(activityContext, "登录成功");
            SessionStore.setLoginType("from_tag_weixin");
            SessionStore.setWechatOpenid(wxOpenId.getOpenid());
            // finish only schedules this screen to close; the code below still runs and starts the
            // next activity from this context.
            finish();
            // An isNeed of "1" opens PerfectionInfoActivity with the member id. Any other value,
            // including null, opens NavigationActivity.
            if (TextUtils.equals(loginUserInfo.getResult().getIsNeed(), "1")) {
                //需要完善个人信息
                PerfectionInfoActivity.start(this,loginUserInfo.getResult().getMemberId());
            } else {
                //跳转到主界面
                startActivity(new Intent(this, NavigationActivity.class));
            }
        }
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

    /**
     * Returns true on failure and false on success. It checks, in order, for a null response, a
     * code other than "1" (showing the server's msg), and a missing result. Each failure returns
     * before anything is saved.
     */
    private boolean checkLoginResult(LoginUserInfo response) {
        if (response == null) {
            LoginUtils.showToast(this, getResources().getString(R.string.login_error));
            return true;
        }

        if (!TextUtils.equals(response.getCode(), "1")) {
            LoginUtils.showToast(this, response.getMsg());
            return true;
        }

        if (response.getResult() == null) {
            LoginUtils.showToast(this, getResources().getString(R.string.login_userinfo_error));
            return true;
        }

        // The trimmed field values are saved here. The alias and token upload below read the
        // uid from SessionStore afterwards, so keep them after this call.
        LoginUtils.saveLoginInfo(response, phoneEdit.getText().toString().trim(), pwdEdit.getText().toString().trim());

        JPushInterface.setAlias(activityContext, 1, SessionStore.getUusid());
        new TokenUploader(activityContext).uploadToken(SessionStore.getUusid());

        // false tells onLoginSuccess to go on with the toast and navigation.
        return false;
    }
}
