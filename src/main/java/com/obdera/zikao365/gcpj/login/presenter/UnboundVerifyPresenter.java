/*
 * Checks the name, ID card number and admission ticket number a user enters for unbinding, then
 * asks the server for the matching member and passes the result to the UnboundPhoneView.
 * verifyUnboundUser makes the empty checks in order and sends the request only if all three pass.
 * The observer shows loading on subscribe and hides it on completion or error.
 */
package com.obdera.zikao365.gcpj.login.presenter;

import android.text.TextUtils;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.login.model.LoginModel;
import com.obdera.zikao365.gcpj.login.model.entity.UnboundVerifyUserInfo;
import com.obdera.zikao365.gcpj.login.view.contract.UnboundPhoneView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 类描述：解绑验证的presenter类
 */
public class UnboundVerifyPresenter extends BasePresenter {
    @Override
    public BaseModel createModel() {
        return createLoginModel();
    }

    public LoginModel createLoginModel() {
        return LoginModel.getInstance();
    }

    public void verifyUnboundUser(String unbindName, String unbindIdcard, String unbindRuankaoid) {
        // Checks stop at the first empty field, so only one message shows at a time; only
        // emptiness is checked, not format.
        if (TextUtils.isEmpty(unbindName)) {
            ((UnboundPhoneView) view).showMessage("姓名不能为空");
            return;
        }

        if (TextUtils.isEmpty(unbindIdcard)) {
            ((UnboundPhoneView) view).showMessage("身份证号不能为空");
            return;
        }

        if (TextUtils.isEmpty(unbindRuankaoid)) {
            ((UnboundPhoneView) view).showMessage("准考证号不能为空");
            return;
        }

        ((LoginModel) model).request(LoginRequests.getMemberIdRequest(unbindName, unbindIdcard,
                unbindRuankaoid)).subscribe(verifyObserver());
    }

    /**
     * 解绑验证
     */
    private Observer<UnboundVerifyUserInfo> verifyObserver() {
        return new Observer<UnboundVerifyUserInfo>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(tag, d);
                ((UnboundPhoneView) view).showLoading();
            }

            /**
             * 解析数据结果
             */
            @Override
            public void onNext(UnboundVerifyUserInfo info) {
                // A null response and a null result share the same retry message, while a failing
                // code shows the server's own message.
                if (info == null) {
                    ((UnboundPhoneView) view).showMessage("信息验证失败，请稍后重试");
                    return;
                }
                if (!TextUtils.equals(info.getCode(), "1")) {
                    ((UnboundPhoneView) view).showMessage(info.getMsg());
                    return;
                }

                // Only a code of "1" with a non-null result reaches onVerifySuccess, which
                // receives the result rather than the whole response.
                if (info.getResult() == null) {
                    ((UnboundPhoneView) view).showMessage("信息验证失败，请稍后重试");
                    return;
                }
                ((UnboundPhoneView) view).onVerifySuccess(info.getResult());
            }
            /**
             * 错误提示
             */
            @Override
            public void onError(Throwable e) {
                ((UnboundPhoneView) view).hideLoading();
                ((UnboundPhoneView) view).showMessage(e == null ? "姓名、身份证号、或准考证号输入错误" : e.getMessage());
            }

            @Override
            public void onComplete() {
                ((UnboundPhoneView) view).hideLoading();
            }
        };
    }
}
