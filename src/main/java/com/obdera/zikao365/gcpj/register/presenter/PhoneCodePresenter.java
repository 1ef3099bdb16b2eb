/*
 * Drives the first registration step: checking the phone number, requesting an SMS code and
 * comparing the user's input against it. A successful send stores the phone number in codePhone,
 * and verifyPhoneCode later requires the same number. So a send must succeed before verification
 * can pass. All feedback goes to the view, cast to RegisterStepView.
 */
package com.obdera.zikao365.gcpj.register.presenter;

import android.text.TextUtils;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.register.model.RegisterModel;
import com.obdera.zikao365.gcpj.register.model.entity.RegisterPhoneCode;
import com.obdera.zikao365.gcpj.register.view.contract.RegisterStepView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 注册第一步的Presenter
 */

public class PhoneCodePresenter extends BasePresenter {
    /** 验证码发往的手机号 */
    private String codePhone;

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public RegisterModel getModel() {
        return RegisterModel.getInstance();
    }

    /**
     * 发送验证码
     */
    public void sendPhoneCode(String phoneNum) {
        // Only emptiness and a length of exactly 11 characters are checked before the request is
        // sent.
        if (TextUtils.isEmpty(phoneNum)) {
            ((RegisterStepView) view).showMessage("手机号不能为空");
        } else if (phoneNum.length() != 11) {
            ((RegisterStepView) view).showMessage("请正确填写手机号");
        } else {
            ((RegisterModel) model).request(RegisterRequests.sendRegisterCode(phoneNum)).subscribe(phoneCodeObserver(phoneNum));
        }
    }

    /**
     * 验证码是否输入正确
     */
    public void verifyPhoneCode(String phoneNum, String serverCode, String userEditCode) {
        // The checks run in this order: missing server code, then a mismatch of either the code or
        // the phone number, then an empty phone. Until a send succeeds codePhone is null, so a
        // non-null number falls into the mismatch branch and shows "验证码错误".
        if (TextUtils.isEmpty(serverCode)) {
            ((RegisterStepView) view).showMessage("请输入短信验证码");
        } else if (!TextUtils.equals(userEditCode, serverCode) || !TextUtils.equals(phoneNum, codePhone)) {
            ((RegisterStepView) view).showMessage("验证码错误");
        } else if (TextUtils.isEmpty(phoneNum)) {
            ((RegisterStepView) view).showMessage("手机号不能为空");
        } else {
            ((RegisterStepView) view).openFinishPage();
        }
    }


    private Observer<RegisterPhoneCode> phoneCodeObserver(final String phoneNum) {
        return new Observer<RegisterPhoneCode>() {
            @Override
            public void onNext(RegisterPhoneCode registerPhoneCode) {
                handlePhoneCode(registerPhoneCode);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // The subscription is registered under TAG, and the loading indicator appears
                // before any response arrives.
                addDisposable(TAG, disposable);
                ((RegisterStepView) view).showLoading();
            }

            public void handlePhoneCode(RegisterPhoneCode registerPhoneCode) {
                // Only a response code of "1" with a non-null result counts as success. For
                // example, a code of "0" shows the server's own msg text.
                if (registerPhoneCode == null) {
                    ((RegisterStepView) view).showMessage("发送验证码失败");
                } else if (!TextUtils.equals(registerPhoneCode.getCode(), "1")) {
                    ((RegisterStepView) view).showMessage(registerPhoneCode.getMsg());
                } else {
                    RegisterPhoneCode.ResultBean result = registerPhoneCode.getResult();
                    if (result == null) {
                        ((RegisterStepView) view).showMessage("发送验证码失败");
                    } else {
                        ((RegisterStepView) view).showMessage("发送验证码成功");
                        // The number is remembered only here, on success, so that verifyPhoneCode
                        // can tie the entered code to the phone it was sent to.
                        codePhone = phoneNum;
                        ((RegisterStepView) view).startCountDown(result.getRandom());
                    }
                }
            }

            // Loading is hidden on error as well as in onComplete.
            @Override
            public void onError(Throwable throwable) {
                ((RegisterStepView) view).hideLoading();
                ((RegisterStepView) view).showMessage(throwable == null ? "发送验证码失败" : throwable.getMessage());
            }

            @Override
            public void onComplete() {
                ((RegisterStepView) view).hideLoading();
            }
        };
    }


}
