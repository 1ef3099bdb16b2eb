/*
 * Sends a password reset for a member after checking the two password entries locally, and reports
 * the server's answer to the ResetPasswordView. resetPassword validates and sends the request. The
 * observer shows loading on subscribe, hides it on completion or error, and calls onPasswordReset
 * only for code "1".
 */
package com.obdera.zikao365.gcpj.login.presenter;

import android.text.TextUtils;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.login.model.LoginModel;
import com.obdera.zikao365.gcpj.login.model.entity.RetrievePassWord;
import com.obdera.zikao365.gcpj.login.view.contract.ResetPasswordView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 类描述：重置密码的presenter类
 */
public class ResetPasswordPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        return createLoginModel();
    }

    public LoginModel createLoginModel() {
        return LoginModel.getInstance();
    }


    public void resetPassword(String memberId, String password, String confirmPassword) {
        // Both fields must be non-empty before equality is checked, so two empty entries get the
        // empty message rather than passing as equal.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(confirmPassword)) {
            ((ResetPasswordView) view).showMessage("密码不能为空");
            return;
        }
        // Comparison is exact and case-sensitive; no length or format rule is applied here, unlike
        // account login.
        if (!TextUtils.equals(password, confirmPassword)) {
            ((ResetPasswordView) view).showMessage("两次密码输入不一致");
            return;
        }

        ((LoginModel) model).request(LoginRequests.retrievePasswordRequest(memberId, password))
                .subscribe(resetPasswordObserver());
    }

    /**
     * 重置密码
     */
    private Observer<RetrievePassWord> resetPasswordObserver() {
        return new Observer<RetrievePassWord>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
                ((ResetPasswordView) view).showLoading();
            }

            /**
             * 解析数据结果
             */
            @Override
            public void onNext(RetrievePassWord word) {

                // A null response gets the generic retry message; loading is still hidden by
                // onComplete.
                if (word == null) {
                    ((ResetPasswordView) view).showMessage("密码设置失败，请稍后重试");
                    return;
                }
                // Any code other than "1", including a null code, shows the server message and
                // skips onPasswordReset.
                if (!TextUtils.equals(word.getCode(), "1")) {
                    ((ResetPasswordView) view).showMessage(word.getMsg());
                    return;
                }
                ((ResetPasswordView) view).onPasswordReset();
            }
            /**
             * 错误提示
             */
            @Override
            public void onError(Throwable e) {
                ((ResetPasswordView) view).hideLoading();
                ((ResetPasswordView) view).showMessage(e == null ? "密码设置失败，请稍后重试" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((ResetPasswordView) view).hideLoading();
            }
        };
    }
}
