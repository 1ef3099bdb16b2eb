/*
 * First registration step: the user enters a phone number, requests an SMS code, and submits the
 * number and code to move on. PhoneCodePresenter makes both requests and calls back through
 * RegisterStepView. startCountDown stores the number and swaps the code link for a seconds counter
 * for about 60 seconds. openFinishPage moves to RegisterFinishActivity with the number. Two links
 * open the agreement and privacy pages in SelfStudyCommitmentActivity.
 */
package com.obdera.zikao365.gcpj.register.view.impl;

import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.register.presenter.PhoneCodePresenter;
import com.obdera.zikao365.gcpj.register.view.contract.RegisterStepView;

// 第一步注册
public class RegisterActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, RegisterStepView {
    private EditText phoneEdit;
    private EditText codeEdit;
    private ImageView phoneClearButton;
    private ImageView codeClearButton;
    private TextView getCodeView;
    private Button nextButton;
    private CountDownTimer countDownTimer;
    private TextView secondCountDownView;
    /**
     * Number stored by startCountDown; it is null until that call and is passed along on
     * verification.
     */
    private String phone;
    private TextView serviceLinkView;
    private TextView privacyLinkView;

    @Override
    protected BasePresenter createPresenter() {
        return createPhoneCodePresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_register);
    }

    @Override
    protected void initViews() {
        titleView.getTitleText().setText(R.string.login_register_title);
        phoneEdit = (EditText) findViewById(R.id.et_findpwd_phone);
        codeEdit = (EditText) findViewById(R.id.et_findpwd_verification);
        phoneClearButton = (ImageView) findViewById(R.id.iv_findpwd_phone_delete);
        codeClearButton = (ImageView) findViewById(R.id.iv_findpwd_verification_delete);
        getCodeView = (TextView) findViewById(R.id.tv_findpwd_get_verification);
        secondCountDownView = (TextView) findViewById(R.id.tv_findpwd_verification_secondCountDown);
        nextButton = (Button) findViewById(R.id.btn_findpwd_next);
        serviceLinkView = (TextView) findViewById(R.id.tv_acc_service);
        privacyLinkView = (TextView) findViewById(R.id.tv_privacy_policy);
        // Built here so the timer exists before startCountDown can start it.
        initCountDown();
    }

    @Override
    protected void initListeners() {
        getCodeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        serviceLinkView.setOnClickListener(this);
        privacyLinkView.setOnClickListener(this);
    }

    protected PhoneCodePresenter createPhoneCodePresenter() {
        return new PhoneCodePresenter();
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
    public void showError(ApiException e) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_findpwd_get_verification://获取验证码
                ((PhoneCodePresenter) presenter).sendPhoneCode(phoneEdit.getText().toString().trim());
                break;
            case R.id.btn_findpwd_next://下一步
                ((PhoneCodePresenter) presenter).verifyPhoneCode(phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim(), phone);
                break;
            case R.id.tv_acc_service://注册协议
                SelfStudyCommitmentActivity.start(this,"http://www.study-portal.example/xieyi/syxy.html");
                break;
            case R.id.tv_privacy_policy://隐私政策
                SelfStudyCommitmentActivity.start(this,"http://www.study-portal.example/xieyi/ydkt.html");
                break;
        }
    }

    @Override
    public void startCountDown(String phone) {
        this.phone = phone;
        countDownTimer.start();
    }

    @Override
    public void openFinishPage() {
        Intent intent = new Intent(this, RegisterFinishActivity.class);
        // The extra carries the current field text, not the stored phone. finish() then removes
        // this step, so pressing back does not return to it.
        intent.putExtra("mobilePhone", phoneEdit.getText().toString().trim());
        startActivity(intent);
        finish();
    }

    private void initCountDown() {
        // 60500 ms with 1000 ms ticks; the half-second margin offsets the truncating division by
        // 1000, so the first tick shows 60s.
        countDownTimer = new CountDownTimer(60500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick sets the counter visible and the code link gone, so both are correct
                // from the first tick; onFinish swaps them back.
                secondCountDownView.setVisibility(View.VISIBLE);
                StringBuffer buffer = new StringBuffer();
                buffer.append(String.valueOf(millisUntilFinished / 1000)).append("s");
                secondCountDownView.setText(buffer.toString());
                getCodeView.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                getCodeView.setVisibility(View.VISIBLE);
                secondCountDownView.setVisibility(View.GONE);
            }
        };

    }

    /**
     * Cancels the timer so pending ticks do not update views after destruction, and nulling the
     * field drops the timer reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
