/*
 * Changes the account's phone number in two steps. sendCode requests an SMS code for the new
 * number, and changePhone checks the entered code and then submits the change. A successful send
 * stores the target number in codePhone and passes the result's random value to the view's
 * countdown. changePhone sends its request only when the entered code equals the random value it
 * is given and the phone equals codePhone. Every response and error goes to a PhoneChangeView,
 * with loading shown from subscription until error or completion.
 */
package com.obdera.zikao365.gcpj.register.presenter;

import android.text.TextUtils;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.register.model.RegisterModel;
import com.obdera.zikao365.gcpj.register.model.entity.ChangePhone;
import com.obdera.zikao365.gcpj.register.model.entity.RegisterPhoneCode;
import com.obdera.zikao365.gcpj.register.view.contract.PhoneChangeView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 描述: 手机号
 */
public class PhonePresenter extends BasePresenter {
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
     * 发送换绑短信
     */
    public void sendCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ((PhoneChangeView) view).showMessage("手机号不能为空");
            return;
        }
        // Only emptiness and an exact length of 11 characters are checked before the request, so
        // for example "13800000000" passes.
        if (phone.length() != 11) {
            ((PhoneChangeView) view).showMessage("请正确填写手机号");
            return;
        }
        RegisterModel model = (RegisterModel) this.model;
        model.request(RegisterRequests.sendChangeCode(phone)).subscribe(createCodeObserver(phone));
    }

    /**
     * number is captured so that it is copied into codePhone only after the send succeeds.
     */
    private Observer<RegisterPhoneCode> createCodeObserver(final String number) {
        return new Observer<RegisterPhoneCode>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(TAG, d);
                ((PhoneChangeView) view).showLoading();
            }

            @Override
            public void onNext(RegisterPhoneCode phone) {
                if (phone == null) {
                    ((PhoneChangeView) view).showMessage("发送验证码失败");
                    return;
                }
                if (TextUtils.equals(phone.getCode(), "1")) {
                    RegisterPhoneCode.ResultBean result = phone.getResult();
                    // A success code with no result object still counts as a failure, and
                    // codePhone keeps its earlier value.
                    if (result == null) {
                        ((PhoneChangeView) view).showMessage("发送验证码失败");
                        return;
                    }
                    ((PhoneChangeView) view).showMessage("发送验证码成功");
                    // Stored before the countdown starts, so that a later changePhone call can
                    // confirm the phone field still holds the same number.
                    codePhone = number;
                    ((PhoneChangeView) view).startCountDown(result.getRandom());
                } else {
                    ((PhoneChangeView) view).showMessage(phone.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((PhoneChangeView) view).hideLoading();
                ((PhoneChangeView) view).showMessage(e == null ? "发送验证码失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((PhoneChangeView) view).hideLoading();
            }
        };
    }

    /**
     * 换绑手机号
     */
    public void changePhone(String phone, String msg, String random) {
        if (TextUtils.isEmpty(msg)) {
            ((PhoneChangeView) view).showMessage("请输入短信验证码");
            return;
        }

        // Both comparisons use TextUtils.equals, which treats two nulls as equal. Before any
        // successful send, codePhone is null, so any non-null phone fails. After a send to
        // 13800000000, switching the field to a different number also fails with the code-error
        // message.
        if (!TextUtils.equals(random, msg) || !TextUtils.equals(phone, codePhone)) {
            ((PhoneChangeView) view).showMessage("验证码错误");
            return;
        }
        RegisterModel model = (RegisterModel) this.model;
        model.request(RegisterRequests.changeMobile(phone)).subscribe(createChangeObserver());
    }

    private Observer<ChangePhone> createChangeObserver() {
        return new Observer<ChangePhone>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(TAG, d);
                ((PhoneChangeView) view).showLoading();
            }

            @Override
            public void onNext(ChangePhone phone) {
                if (phone == null) {
                    ((PhoneChangeView) view).showMessage("换绑手机号失败");
                    return;
                }
                // Code "1" reports success and closes the view. Other codes show the server's msg.
                if (TextUtils.equals(phone.getCode(), "1")) {
                    ((PhoneChangeView) view).showMessage("换绑手机号成功");
                    ((PhoneChangeView) view).close();
                } else {
                    ((PhoneChangeView) view).showMessage(phone.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((PhoneChangeView) view).hideLoading();
                ((PhoneChangeView) view).showMessage(e == null ? "换绑手机号失败" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((PhoneChangeView) view).hideLoading();
            }
        };
    }

}
