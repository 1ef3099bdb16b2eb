/*
 * Phone rebinding screen: the user enters a new number, requests a code, then submits the number
 * together with the code, and PhonePresenter handles both steps. Through PhoneChangeView the
 * presenter calls startCountDown, which records the number and locks the code button for about 60
 * seconds, and close, which ends the screen. Submitting passes the recorded number as a third
 * argument, which is null if startCountDown has not run.
 */
package com.obdera.zikao365.gcpj.register.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.register.presenter.PhonePresenter;
import com.obdera.zikao365.gcpj.register.view.contract.PhoneChangeView;

//手机换绑
public class PhoneChangeActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, PhoneChangeView {

    private EditText numberEdit;
    private EditText verificationEdit;
    private TextView verificationButton;
    private Button submitButton;
    private CountDownTimer countDownTimer;
    /**
     * Number recorded by startCountDown; it stays null until that call.
     */
    private String phone;

    @Override
    protected BasePresenter createPresenter() {
        return createPhonePresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_phone_change);
    }

    @Override
    protected void initViews() {
        titleView.getTitleText().setText(R.string.phone_change);
        numberEdit = (EditText) findViewById(R.id.et_number);
        verificationEdit = (EditText) findViewById(R.id.et_verification);
        verificationButton = (TextView) findViewById(R.id.tv_get_verification);
        submitButton = (Button) findViewById(R.id.btn_change_accomplish);
        // The timer is built once here and restarted by startCountDown, so it has to exist before
        // any presenter callback.
        initCountDown();
    }

    @Override
    protected void initListeners() {
        verificationButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    protected PhonePresenter createPhonePresenter() {
        return new PhonePresenter();
    }

    @Override
    public void showError(ApiException e) {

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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_verification://获取验证码
                ((PhonePresenter) presenter).sendCode(numberEdit.getText().toString().trim());
                break;
            case R.id.btn_change_accomplish://完成
                ((PhonePresenter) presenter).changePhone(numberEdit.getText().toString().trim(), verificationEdit.getText().toString().trim(), phone);
                break;
            default:
                break;
        }
    }

    private void initCountDown() {
        // 60500 ms with 1000 ms ticks. The extra half second lets the first tick show 60s instead
        // of 59s, because millisUntilFinished / 1000 truncates: 60500 / 1000 = 60 and 59500 / 1000
        // = 59.
        countDownTimer = new CountDownTimer(60500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button is set unclickable on every tick and made clickable again only in
                // onFinish.
                verificationButton.setClickable(false);
                StringBuffer buffer = new StringBuffer();
                buffer.append(String.valueOf(millisUntilFinished / 1000)).append("s");
                verificationButton.setText(buffer.toString());
            }

            @Override
            public void onFinish() {
                verificationButton.setClickable(true);
                verificationButton.setText(getResources().getString(R.string.get_verification_code));
            }
        };

    }

    /**
     * Cancelling stops ticks that would otherwise update views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The calling activity is finished after the launch, so pressing back does not return to it.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, PhoneChangeActivity.class);
        context.startActivity(starter);
        context.finish();
    }

    @Override
    public void startCountDown(String phone) {
        this.phone = phone;
        countDownTimer.start();
    }

    @Override
    public void close() {
        finish();
    }
}
