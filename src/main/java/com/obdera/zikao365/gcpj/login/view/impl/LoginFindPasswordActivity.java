/*
 * Recovers a password by SMS. The user requests a code for the typed phone, the presenter reports
 * back through the FindPasswordView callbacks, and the next button sends the phone, the code and
 * the last saved token for verification. saveToken keeps a token between the two requests.
 * onCountdownStart and updateCountdown swap the "get code" link for a countdown label and back
 * again. openNextPage moves on with the member id, and a separate link leads to the flow for
 * accounts with no bound phone.
 */
package com.obdera.zikao365.gcpj.login.view.impl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.mvp.BasePresenter;
import com.obdera.cache.ApiException;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginNavigator;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.presenter.PhoneCodePresenter;
import com.obdera.zikao365.gcpj.login.view.contract.FindPasswordView;

/**
 * 找回密码
 */
public class LoginFindPasswordActivity extends BaseModelPresenterTLTFragmentActivity
        implements View.OnClickListener, FindPasswordView {
    private EditText phoneEdit;
    private EditText verifyEdit;
    private TextView getVerifyText;
    private TextView countdownText;
    private Button nextButton;
    private ImageView phoneClearIcon;
    private ImageView verifyClearIcon;
    private TextView boundPhoneText;

    /**
     * Set by saveToken after a code request and null until then. Each new token replaces the old
     * one, so verification uses the most recent one.
     */
    private String token;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.login_activity_find_password);
    }

    @Override
    protected void initViews() {
        titleView.getTitleTextView().setText(R.string.login_find_pwd_title);
        phoneEdit = (EditText) findViewById(R.id.et_findpwd_phone);
        verifyEdit = (EditText) findViewById(R.id.et_findpwd_verification);
        phoneClearIcon = (ImageView) findViewById(R.id.iv_findpwd_phone_delete);
        verifyClearIcon = (ImageView) findViewById(R.id.iv_findpwd_verification_delete);
        getVerifyText = (TextView) findViewById(R.id.tv_findpwd_get_verification);
        countdownText = (TextView) findViewById(R.id.tv_findpwd_verification_secondCountDown);
        nextButton = (Button) findViewById(R.id.btn_findpwd_next);
        boundPhoneText = (TextView) findViewById(R.id.tv_nubound_phone);
    }

    @Override
    protected void initListeners() {
        getVerifyText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        boundPhoneText.setOnClickListener(this);
    }

    @Override
    public void showError(ApiException e) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The phone is trimmed, but this screen does no validation of its own before calling
            // the presenter.
            case R.id.tv_findpwd_get_verification:
                //获取验证码
                ((PhoneCodePresenter) presenter).sendVerifyCode(phoneEdit.getText().toString().trim());
                break;
            case R.id.btn_findpwd_next:
                //验证验证码
                ((PhoneCodePresenter) presenter).verifySmsCode(phoneEdit.getText().toString().trim(), verifyEdit.getText().toString().trim(), token);
                break;
            case R.id.tv_nubound_phone:
                //进入未绑定手机号的找回密码流程
                LoginNavigator.openUnboundPhone(this);
                break;
        }
    }

    protected PhoneCodePresenter newPresenter() {
        return new PhoneCodePresenter();
    }

    @Override
    public void showLoading() {
        // The loading dialog is skipped once the activity is finishing, because a dialog cannot be
        // attached to a window that is going away.
        if (!isFinishing()) {
            LoginUtils.showLoading(this);
        }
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
    public void openNextPage(String memberId) {
        LoginNavigator.openRetrievePassword(this, memberId);
    }

    @Override
    public void onCountdownStart() {
        // Hides the request link while the countdown label shows, so a second code cannot be
        // requested mid-countdown.
        countdownText.setVisibility(View.VISIBLE);
        getVerifyText.setVisibility(View.GONE);
    }

    @Override
    public void saveToken(String token) {
        this.token = token;
    }

    @Override
    public void updateCountdown(String text, boolean finished) {
        // When the countdown finishes, the link comes back and the label is reset to its resource
        // text, so the next countdown starts from that text rather than the last tick. Until then
        // each tick only replaces the label text.
        if (finished) {
            getVerifyText.setVisibility(View.VISIBLE);
            countdownText.setVisibility(View.GONE);
            countdownText.setText(getResources().getString(R.string.login_findpwd_time_number));
        } else {
            countdownText.setText(text);
        }
    }

    @Override
    protected void onDestroy() {
        // Cleanup goes to the presenter after the base teardown. The cast holds because
        // newPresenter supplies a PhoneCodePresenter.
        super.onDestroy();
        ((PhoneCodePresenter) presenter).release();
    }
}
