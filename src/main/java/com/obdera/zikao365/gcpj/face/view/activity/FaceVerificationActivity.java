/*
 * SMS verification screen shown before face registration. onCreate asks BindPhonePresenter to load
 * the bound phone, which arrives through showPhone. Tapping resend starts a 90 s countdown and
 * sends a code, and the presenter reports the token and send time through onCodeSent. Tapping
 * check passes those values with the typed code to verifyCode. A successful check opens
 * FaceDetectHintActivity with option "1" and from 1007; when switchFace is "0", the user may skip
 * instead.
 */
package com.obdera.zikao365.gcpj.face.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.cache.ApiException;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.face.api.presenter.BindPhonePresenter;
import com.obdera.zikao365.gcpj.face.view.callback.FaceVerifyView;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;

public class FaceVerificationActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, FaceVerifyView {

    private TextView resendButton;
    private TextView checkButton;
    private TextView phoneText;
    private EditText codeInput;
    private CountDownTimer countDownTimer;
    private CheckBox notNoticeCheck;
    private LinearLayout notNoticeLayout;
    /**
     * token and sendTime are set only by onCodeSent. Before any code is sent they are null and 0,
     * and verifyCode receives those values.
     */
    private String token;
    private long sendTime;


    @Override
    protected BasePresenter createPresenter() {
        return createBindPhonePresenter();
    }

    protected BindPhonePresenter createBindPhonePresenter() {
        return new BindPhonePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BindPhonePresenter) presenter).loadBindPhone();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops timer ticks from updating the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.face_get_bind_code_activity);
    }

    @Override
    protected void initViews() {
        titleView.getTitleTextView().setText("刷脸");
        titleView.getLeftButton().setVisibility(View.GONE);
        // The skip button and the not-notice checkbox appear only when
        // SessionStore.getSwitchFace() returns "0".
        if ("0".equals(SessionStore.getSwitchFace())) {
            titleView.getRightButton().setVisibility(View.VISIBLE);
            titleView.getRightButton().setText("跳过");
        }
        checkButton = (TextView) findViewById(R.id.btn_check);
        codeInput = (EditText) findViewById(R.id.et_login_ver);
        resendButton = (TextView) findViewById(R.id.tv_message_state);
        phoneText = (TextView) findViewById(R.id.tv_phone_num);
        notNoticeCheck = (CheckBox) findViewById(R.id.cb_not_notice);
        notNoticeLayout = (LinearLayout) findViewById(R.id.ll_next_not_notice_layout);
        // The check button starts disabled and is enabled only while a countdown runs, so a code
        // can be submitted only within that window.
        checkButton.setEnabled(false);
        //获取剩余的时间
        long remainTime = getRemainingMillis();
        // With no code sent, getRemainingMillis returns exactly 90000. That fails the strict <
        // 90000 test, so no countdown starts when the screen opens.
        if (remainTime > 0 && remainTime < 90000) {
            startCountdown(remainTime);
        }
        if ("0".equals(SessionStore.getSwitchFace())) {
            notNoticeLayout.setVisibility(View.VISIBLE);
        } else {
            notNoticeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        checkButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        titleView.getRightButton().setOnClickListener(this);
        notNoticeCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_right_btn:
                // The stored flag is the inverse of the checkbox: a checked box saves false.
                AppPrefs.getInstance2().setNextNotNotice(!notNoticeCheck.isChecked());
                startActivity(new Intent(this, NavigationActivity.class));
                finish();
                break;
            case R.id.btn_check:
                String verCode = codeInput.getText().toString().trim();
                // verifyCode decides using the saved token and send time. On false, the toast
                // appears only when both token and typed code are non-empty, so an unsent or blank
                // code gets no toast here.
                boolean resultCode = ((BindPhonePresenter) presenter).verifyCode(this, token, sendTime, verCode);
                if (resultCode) {
                    Intent intent = new Intent(activityContext, FaceDetectHintActivity.class);
                    intent.putExtra("option", "1");
                    intent.putExtra("from", 1007);
                    activityContext.startActivity(intent);
                } else {
                    if (!StringUtil2.isEmpty(token) && !StringUtil2.isEmpty(verCode)) {
                        ToastUtil.showShortToast(this, "验证码不正确，请重新输入");
                    }
                }
                break;
            case R.id.tv_message_state:
                // The countdown starts before the send call, so the resend button locks at once
                // whatever the send outcome.
                startCountdown(90000);
                String mPhone = phoneText.getText().toString().trim();
                ((BindPhonePresenter) presenter).showPhoneError(this, mPhone);
                //发送验证码
                ((BindPhonePresenter) presenter).sendVerifyCode(mPhone);
                break;
        }
    }

    @Override
    public void showError(ApiException e) {

    }

    @Override
    public void showPhone(String phoneNum) {
        phoneText.setText(phoneNum);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showShortToast(this, message);
    }

    /**
     * Called by the presenter after a code is sent. The values feed getRemainingMillis and the
     * next verifyCode call.
     */
    @Override
    public void onCodeSent(String token, long sendTime) {
        this.token = token;
        this.sendTime = sendTime;
    }

    /**
     * 倒计时
     */
    private void startCountdown(long mills) {
        // Cancels any running timer first so two timers never update the buttons at the same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(mills, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (resendButton != null) {
                    resendButton.setClickable(false);
                    checkButton.setEnabled(true);
                    checkButton.setBackgroundResource(R.drawable.start_code_btn_bg);
                    // Integer division truncates, so 45500 ms left shows "45s".
                    resendButton.setText(millisUntilFinished / 1000 + "s");
                    resendButton.setBackgroundResource(R.drawable.register_node_btn_gray);
                }
            }

            @Override
            public void onFinish() {
                // On finish, resend becomes clickable again and check is disabled until the next
                // countdown.
                if (resendButton != null) {
                    resendButton.setText("重新获取验证码");
                    resendButton.setClickable(true);
                    checkButton.setEnabled(false);
                    checkButton.setBackgroundResource(R.drawable.start_code_btn_bg_press);
                    resendButton.setTextColor(getResources().getColor(R.color.main_color));
                    resendButton.setBackgroundResource(R.drawable.register_vertify_selector);
                }
            }
        };
        countDownTimer.start();

    }

    private long getRemainingMillis() {
        // Worked values: sendTime 0 gives 90000. A code sent 30000 ms ago gives 60000, and one
        // sent 90000 ms or more ago gives 90000 again.
        long savedStartTime = sendTime;
        long currentTimeMillis = System.currentTimeMillis();
        long totalRemainTime = 90000;
        long remainTime = 0;
        if (savedStartTime == 0) {
            remainTime = totalRemainTime;
        } else if (currentTimeMillis - savedStartTime < totalRemainTime) {
            remainTime = totalRemainTime - (currentTimeMillis - savedStartTime);
        } else {
            remainTime = totalRemainTime;
        }
        return remainTime;
    }
}
