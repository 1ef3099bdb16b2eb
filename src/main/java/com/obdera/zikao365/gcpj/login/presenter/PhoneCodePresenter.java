/*
 * Drives the find-password screen: it requests an SMS code for an 11-character phone number, shows
 * a one-second countdown on the FindPasswordView, and checks the typed code before asking the
 * server to confirm it and return a member id. The countdown is a Handler that reposts itself; the
 * send observer's onSubscribe starts it, and it updates the secondsLeft and countdownFinished
 * fields before each view update. The code from the server reaches the view through setRandomCode
 * and must come back as codeFromServer in verifySmsCode. release stops the countdown and drops the
 * Handler, so it belongs at the end of the presenter's use.
 */
package com.obdera.zikao365.gcpj.login.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.login.model.LoginModel;
import com.obdera.zikao365.gcpj.login.model.entity.VerificationCodeBean;
import com.obdera.zikao365.gcpj.login.model.entity.VerifyPhoneAndCode;
import com.obdera.zikao365.gcpj.login.view.contract.FindPasswordView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PhoneCodePresenter extends BasePresenter {
    /**
     * The countdown starts from this value and is reset to it; the first tick shows 88s, so the
     * visible count runs from 88 down to 0.
     */
    private int secondsLeft = 89;
    private boolean countdownFinished;
    // 每秒递减倒计时，归零后停止并重置
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message lowers the count first. Starting from 89, 89 one-second ticks reach 0,
            // and then the view gets "0s" with the finished flag set, pending messages are cleared
            // and the count returns to 89.
            secondsLeft--;
            if (secondsLeft != 0) {
                countdownFinished = false;
                // When no view is attached the update is skipped, but the countdown keeps posting.
                if (view != null)
                    ((FindPasswordView) view).updateCountdown(String.valueOf(secondsLeft) + "s", countdownFinished);
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                return;
            }
            countdownFinished = true;
            if (view != null)
                ((FindPasswordView) view).updateCountdown(String.valueOf(secondsLeft) + "s", countdownFinished);
            countdownHandler.removeCallbacksAndMessages(null);
            secondsLeft = 89;
        }
    };

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public LoginModel getModel() {
        return LoginModel.getInstance();
    }

    public void sendVerifyCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ((FindPasswordView) view).showMessage("手机号不能为空");
            return;
        }

        // Only the length is checked, so any 11-character string passes and reaches the request.
        if (phone.length() != 11) {
            ((FindPasswordView) view).showMessage("请正确填写手机号");
            return;
        }

        ((LoginModel) model).request(LoginRequests.sendMessageRequest(phone)).subscribe(sendCodeObserver());

    }

    private Observer<VerificationCodeBean> sendCodeObserver() {
        return new Observer<VerificationCodeBean>() {

            @Override
            public void onNext(VerificationCodeBean model) {
                handleSendCodeResult(model);
            }

            private void handleSendCodeResult(VerificationCodeBean model) {
                if (model == null) {
                    ((FindPasswordView) view).showMessage("发送验证码失败");
                } else {
                    // Success needs code 1 and a non-null result; the random value in the result
                    // is stored in the view as the code to compare against later.
                    if (model.getCode() == 1) {
                        if (model.getResult() == null) {
                            ((FindPasswordView) view).showMessage("发送验证码失败");
                        } else {
                            ((FindPasswordView) view).showMessage("发送验证码成功");
                            ((FindPasswordView) view).setRandomCode(String.valueOf(model.getResult().getRandom()));
                        }
                    } else {
                        ((FindPasswordView) view).showMessage(model.getMsg());
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(disposable, d);
                ((FindPasswordView) view).showCodeSent();
                // The countdown starts as soon as the request is subscribed, before any response
                // arrives, so it runs even if sending fails later.
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onError(Throwable e) {
                ((FindPasswordView) view).showMessage(e == null ? "发送验证码失败" : e.getMessage());

            }

            @Override
            public void onComplete() {

            }
        };
    }


    public void verifySmsCode(String phone, String inputCode, String codeFromServer) {
        if (TextUtils.isEmpty(inputCode)) {
            ((FindPasswordView) view).showMessage("请输入短信验证码");
            return;
        }

        // The typed code is compared locally with the code the server sent. Only a match sends the
        // check request, which carries codeFromServer rather than the typed value.
        if (!TextUtils.equals(codeFromServer, inputCode)) {
            ((FindPasswordView) view).showMessage("验证码错误");
            return;
        }

        ((LoginModel) model).request(LoginRequests.checkRandCodeRequest(phone, codeFromServer)).subscribe(verifyObserver());

    }

    private Observer<VerifyPhoneAndCode> verifyObserver() {
        return new Observer<VerifyPhoneAndCode>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(disposable, d);
                ((FindPasswordView) view).showLoading();
            }

            @Override
            public void onNext(VerifyPhoneAndCode beans) {
                handleVerifyResult(beans);
            }

            private void handleVerifyResult(VerifyPhoneAndCode beans) {
                if (beans == null) {
                    ((FindPasswordView) view).showMessage("验证失败，请稍后重试");
                } else {
                    if (TextUtils.equals(beans.getCode(), "1")) {
                        if (beans.getResult() == null) {
                            ((FindPasswordView) view).showMessage("验证失败，请稍后重试");
                        } else {
                            ((FindPasswordView) view).onVerified(beans.getResult().getMemberId());
                        }
                    } else {
                        ((FindPasswordView) view).showMessage(beans.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                ((FindPasswordView) view).hideLoading();
                ((FindPasswordView) view).showMessage(e == null ? "验证失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((FindPasswordView) view).hideLoading();
            }
        };
    }

    /**
     * Clears queued countdown messages and sets the Handler to null; the null check makes a second
     * call do nothing.
     */
    public void release() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }


}
