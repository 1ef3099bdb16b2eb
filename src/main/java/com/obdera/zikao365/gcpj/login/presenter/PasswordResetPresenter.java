/*
 * Checks the three password fields of the change-password screen and, when they pass, sends a
 * modify-password request through LoginModel, reporting to a ModifyPswView. One Observer per call
 * shows loading on subscribe and hides it on error or completion. The server's result then decides
 * between the success callback and showing the server's message.
 */
package com.obdera.zikao365.gcpj.login.presenter;

import android.text.TextUtils;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.login.model.LoginModel;
import com.obdera.zikao365.gcpj.login.model.entity.RetrievePassWord;
import com.obdera.zikao365.gcpj.login.view.contract.ModifyPswView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class PasswordResetPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return getModel();
    }

    public LoginModel getModel() {
        return LoginModel.getInstance();
    }

    private Observer<RetrievePassWord> resetPasswordObserver() {
        return new Observer<RetrievePassWord>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(disposable, d);
                ((ModifyPswView)view).showLoading();
            }

            @Override
            public void onNext(RetrievePassWord beans) {
                handleResult(beans);
            }

            // A null body is shown as a generic failure. Otherwise only a code equal to the string
            // "1" counts as success, and any other code, including null, shows the server's msg.
            private void handleResult(RetrievePassWord beans) {
                if (beans == null) {
                    ((ModifyPswView)view).showMessage("密码修改失败，请稍后重试");
                    return;
                }
                if (TextUtils.equals(beans.getCode(), "1")) {
                    ((ModifyPswView)view).showResetSuccess();
                } else {
                    ((ModifyPswView)view).showMessage(beans.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                ((ModifyPswView)view).hideLoading();
                ((ModifyPswView)view).showMessage(e == null ? "密码修改失败，请稍后重试" : e.getMessage());

            }

            @Override
            public void onComplete() {
                ((ModifyPswView)view).hideLoading();
            }
        };
    }

    /**
     * Only emptiness and the match between new and confirm password are checked here. For example,
     * new "abc123" with confirm "abc124" stops with the mismatch message before any request is
     * sent.
     */
    public void resetPassword(String memberId, String newPassword, String oldPassword, String confirmPassword) {
        if (TextUtils.isEmpty(newPassword) || TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(confirmPassword)) {
            ((ModifyPswView)view).showMessage("密码不能为空");
            return;
        }

        if (!TextUtils.equals(newPassword, confirmPassword)) {
            ((ModifyPswView)view).showMessage("两次密码输入不一致");
            return;
        }
        ((LoginModel) model).request(LoginRequests.modifyPasswordRequest(memberId, newPassword, oldPassword)).subscribe(resetPasswordObserver());
    }




}
