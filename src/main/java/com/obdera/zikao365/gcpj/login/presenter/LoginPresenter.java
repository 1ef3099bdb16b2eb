/*
 * Validates the phone-or-student-code and password typed on the login screen, then sends a
 * bind-login request built by LoginRequests through the shared LoginModel and routes the outcome
 * to a LoginBindingView. Each login call creates a new Observer that shows loading on subscribe,
 * passes the subscription to addDisposable, and reports success or the error message. Separately,
 * one flag decides whether the next toggle call reveals or masks the password field.
 */
package com.obdera.zikao365.gcpj.login.presenter;

import android.graphics.drawable.Drawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.login.model.LoginModel;
import com.obdera.zikao365.gcpj.login.model.entity.LoginUserInfo;
import com.obdera.zikao365.gcpj.login.view.contract.LoginBindingView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class LoginPresenter extends BasePresenter {
    /**
     * Starts true, so the first toggle switches the field to plain text; every toggle flips it, so
     * the two states alternate from call to call.
     */
    private boolean passwordVisible = true;

    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public LoginModel getModel() {
        return LoginModel.getInstance();
    }

    /**
     * Checks run in this order and stop at the first failure: empty phone, empty password, then
     * length. A 5-character password gets the length message and sends no request, while 6 and 15
     * characters both pass.
     */
    public void login(String phone, String password, String imsi) {
        if (TextUtils.isEmpty(phone)) {
            ((LoginBindingView) view).showMessage("手机号/学员代码不能为空");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ((LoginBindingView) view).showMessage("密码不能为空");
            return;
        }
        if (password.length() < 6 || password.length() > 15) {
            ((LoginBindingView) view).showMessage("请输入6-15位数字或字母组合");
            return;
        }
        ((LoginModel) model).request(LoginRequests.loginBindPhoneRequest(phone,password,imsi)).subscribe(loginObserver());
    }

    public void togglePassword(EditText editText, ImageView imageView, Drawable show, Drawable hide) {
        togglePasswordVisibility(editText, imageView, show, hide);
    }

    /**
     * While the flag is true the field gets plain text and the show drawable, otherwise masking
     * and the hide drawable; the flag is flipped only after that choice is made.
     */
    public void togglePasswordVisibility(EditText editText, ImageView imageView, Drawable show, Drawable hide) {
        if (passwordVisible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            imageView.setImageDrawable(show);
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            imageView.setImageDrawable(hide);
        }
        passwordVisible = !passwordVisible;

        editText.postInvalidate();
        // Setting the selection to text.length() keeps the cursor after the last character once
        // the transformation has changed.
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    private Observer<LoginUserInfo> loginObserver() {
        return new Observer<LoginUserInfo>() {

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(disposable , d);
                ((LoginBindingView)view).showLoading();
            }

            @Override
            public void onNext(LoginUserInfo loginUserInfo) {
                onLoginSuccess(loginUserInfo);
            }

            private void onLoginSuccess(LoginUserInfo loginUserInfo) {
                ((LoginBindingView)view).showLoginSuccess(loginUserInfo);
            }

            @Override
            public void onError(Throwable e) {
                ((LoginBindingView)view).showMessage(e == null ? "登录失败" : e.getMessage());
                ((LoginBindingView) view).hideLoading();
            }

            @Override
            public void onComplete() {
                ((LoginBindingView)view).hideLoading();
            }
        };
    }


}
