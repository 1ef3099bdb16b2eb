/*
 * Looks up the phone number bound to the account, asks the server to send a face-login SMS code,
 * and checks the code the user types on the device rather than on the server. The send response
 * carries an expected value, which goes to the view together with the send time. The caller later
 * hands both back to verifyCode. Every request goes through FaceDataManager.request, and each
 * subscription is registered under TAG with addDisposable so the base presenter can dispose it.
 */
package com.obdera.zikao365.gcpj.face.api.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obdera.framework.storage.crypto.Encryptor;
import com.obdera.framework.common.util.ConfigManager;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gcpj.face.api.FaceApi;
import com.obdera.zikao365.gcpj.face.model.FaceDataManager;
import com.obdera.zikao365.gcpj.face.model.entity.BindPhoneBean;
import com.obdera.zikao365.gcpj.face.model.entity.BindPhoneCodeBean;
import com.obdera.zikao365.gcpj.face.view.callback.FaceVerifyView;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class BindPhonePresenter extends BaseFacePresenter<FaceVerifyView> {
    public void loadBindPhone() {
        //获取绑定手机号
        ((FaceDataManager) model).request(FaceApi.getMobilePhoneByUid()).subscribe(new Observer<BindPhoneBean>() {
            @Override public void onSubscribe(Disposable d) {
                // Registering the Disposable under TAG lets the base presenter cancel the request,
                // for example when the view goes away.
                addDisposable(TAG, d);
            }

            @Override public void onNext(BindPhoneBean data) {
                handleBindPhone(data);
            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onComplete() {

            }
        });
    }


    /**
     * 处理绑定的手机号
     */
    public void handleBindPhone(BindPhoneBean data) {
        if (data != null) {
            String code = data.getCode();
            String bindFlag = data.getBindFlag();
            String mobilePhone = data.getMobilePhone();
            // The phone is shown only when both code and bindFlag are "1" and the number is
            // non-empty; any other combination leaves the view unchanged.
            if ("1".equals(code) && "1".equals(bindFlag)) {
                //手机号已经被绑定
                if (!StringUtil2.isEmpty(mobilePhone)) {
                    view.showPhone(mobilePhone);
                }
            }
        }
    }

    /**
     * 发送短信验证码
     */
    public void sendVerifyCode(String phone) {
        ((FaceDataManager) model).request(FaceApi.sendLoginMessageByFace(phone)).subscribe(new Observer<BindPhoneCodeBean>() {
            @Override public void onSubscribe(Disposable d) {
                addDisposable(TAG, d);
            }

            @Override public void onNext(BindPhoneCodeBean data) {
                handleCodeResult(data);
            }

            @Override public void onError(Throwable e) {
                // A transport failure gives the same retry prompt as a send that the server
                // rejected.
                view.showMessage("重新获取验证码");


            }

            @Override public void onComplete() {

            }
        });
    }

    /**
     * A null bean or an empty code does nothing; "1" reports success, and every other code, listed
     * or not, shows the same retry prompt.
     */
    public void handleCodeResult(BindPhoneCodeBean data) {
        if (data != null) {
            String code = data.getCode();
            if (!TextUtils.isEmpty(code)) {
                switch (code) {
                    case "1"://发送成功
                        // The codeVerify value and this timestamp are what the view must later
                        // pass to verifyCode as login_verify_code and login_verify_time.
                        view.onCodeSent(data.getCodeVerify(), System.currentTimeMillis());
                        break;
                    //重发验证码
                    case "10004":
                    case "10005":
                    case "107":
                    case "10003":
                    case "2":
                        view.showMessage("重新获取验证码");
                        break;
                    default:
                        view.showMessage("重新获取验证码");
                        break;
                }
            }
        }
    }

    /**
     * 显示手机号错误提示
     */
    public void showPhoneError(Context context, String phone) {
        // Returns early for a non-empty phone, so the toast appears only when no number was
        // entered.
        if (!StringUtil2.isEmpty(phone)) {
            return;
        }
        ToastUtil.showShortToast(context, "请输入手机号");
    }

    /**
     * 检测验证码
     */
    public boolean verifyCode(Context context, String login_verify_code, long login_verify_time,
                              String inputCode) {
        boolean result = false;

        // An empty input gives a toast and false without calling checkCode.
        if (StringUtil2.isEmpty(inputCode)) {//判断验证码是否输入
            //未输入验证码
            ToastUtil.showShortToast(context, "请输入短信验证码");
        } else {
            result = checkCode(inputCode, login_verify_code, login_verify_time);
        }

        return result;
    }

    /**
     * 用户输入的验证和期望验证码进行验证，看用户的是否正确
     */
    public boolean checkCode(String userInputCode,
                             String expectedVerifyCode,
                             long login_verify_time) {
        boolean result = false;
        //构建验证码
        String verifyContent = userInputCode + getSecret();
        String encodeResult = Encryptor.encrypt(verifyContent);
        try {
            // With no expected value, because no code was sent yet, the result stays false.
            boolean flag = StringUtil2.isNotEmpty(expectedVerifyCode);
            if (flag) {
                if (encodeResult.equals(expectedVerifyCode)) {
                    long now = System.currentTimeMillis();
                    // Valid while no more than five minutes (300000 ms) have passed since sending:
                    // sent at 1000000 and checked at 1200000 gives 200000 - 300000 = -100000,
                    // which is accepted; checked at 1400000 gives 100000, which is rejected.
                    long diff = now - login_verify_time - (1000 * 60 * 5);
                    if (diff <= 0) {//验证码未过期,并且验证码正确
                        result = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, and the method returns false.
            Log.d(TAG, "checkCode: " + e.toString());
        }
        return result;
    }

    private String getSecret() {
        // The value returned by getConfig is not used; the salt is the fixed string below.
        ConfigManager.getInstance().getConfig();
        return "SECRET_SALT_PLACEHOLDER";

    }


}
