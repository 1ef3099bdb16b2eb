/*
 * Supports the registration screen. It loads selectable regions, toggles password visibility,
 * validates the entered password and submits the registration through the shared RegisterModel.
 * Requests come from RegisterRequests, and each one gets a fresh observer that registers its
 * subscription under TAG and shows loading until error or completion. Responses with code "1" lead
 * to showSites, or to a success message followed by close on the SiteInfoView. Null bodies, other
 * codes, empty region lists and stream errors become messages.
 */
package com.obdera.zikao365.gcpj.register.presenter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.register.model.RegisterModel;
import com.obdera.zikao365.gcpj.register.model.entity.RegisterSuccess;
import com.obdera.zikao365.gcpj.register.model.entity.SiteInfo;
import com.obdera.zikao365.gcpj.register.util.RegisterUtils;
import com.obdera.zikao365.gcpj.register.view.impl.RegisterFinishActivity;
import com.obdera.zikao365.gcpj.register.view.contract.SiteInfoView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class RegisterPresenter extends BasePresenter {

    @Override
    public BaseModel createModel() {
        // Returns the same RegisterModel singleton that the other register presenters use.
        return getModel();
    }

    public RegisterModel getModel() {
        return RegisterModel.getInstance();
    }

    /**
     * 加载地区信息
     */
    public void loadSiteInfo() {
        ((RegisterModel) model).request(RegisterRequests.getSiteInfo()).subscribe(siteInfoObserver());
    }

    /**
     * 切换密码显示状态
     *
     * @return 密码显示状态
     */
    public boolean setPasswordVisible(boolean isVisible, EditText editText, ImageView imageView) {
        // 设置密码是否可见
        if (isVisible) {
            // Visible mode uses HideReturnsTransformationMethod, which shows the characters as
            // typed. The else branch masks them again with PasswordTransformationMethod.
            editText.setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance());
            // The icon changes only when the attached view is a RegisterFinishActivity, which also
            // serves as the Context for loading the drawable. For any other view, only the text
            // mode changes.
            if (view instanceof RegisterFinishActivity) {
                imageView.setImageDrawable(ContextCompat.getDrawable((RegisterFinishActivity) view, R.drawable.dl_btn_zy));
            }
        } else {
            editText.setTransformationMethod(
                    PasswordTransformationMethod.getInstance());
            if (view instanceof RegisterFinishActivity) {
                imageView.setImageDrawable(ContextCompat.getDrawable((RegisterFinishActivity) view, R.drawable.dl_btn_by));
            }
        }
        // Returns the opposite of the input so the caller can store it as the next toggle value.
        // For example, passing false masks the text and returns true.
        return !isVisible;
    }

    /**
     * 注册
     *
     * @param phone            手机号码
     * @param userName         用户名
     * @param networkClassName 地区
     */
    public void register(String phone, String userName, String networkClassName) {
        // userName is validated as the password. It is checked for emptiness first, then for a
        // length of 6 to 15 inclusive, then with the RegisterUtils character check. For example, 5
        // characters fails the length check. Only when all three checks pass is the request sent,
        // with phone, userName and networkClassName in that order.
        if (TextUtils.isEmpty(userName)) {
            ((SiteInfoView) view).showMessage("密码不能为空");
        } else if (userName.length() < 6 || userName.length() > 15) {
            ((SiteInfoView) view).showMessage("请输入长度为5-15位的密码");
        } else if (!RegisterUtils.isValidUsername(userName)) {
            //校验只含数字、字母或汉字
            ((SiteInfoView) view).showMessage("请输入长度为5-15位的数字或字母");
        } else {
            ((RegisterModel) model).request(RegisterRequests.register(phone, userName, networkClassName)).subscribe(registerObserver());
        }
    }

    /**
     * Observer for the register call. onNext passes the body to handleRegisterSuccess.
     */
    private Observer<RegisterSuccess> registerObserver() {
        return new Observer<RegisterSuccess>() {
            @Override
            public void onNext(RegisterSuccess registerSuccess) {
                handleRegisterSuccess(registerSuccess);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Registers the subscription under TAG and shows loading, which is hidden again in
                // onError or onComplete.
                addDisposable(TAG, disposable);
                ((SiteInfoView) view).showLoading();
            }

            public void handleRegisterSuccess(RegisterSuccess registerSuccess) {
                // A null body gives a fixed failure text, and a code other than "1" shows the
                // server's msg. Only code "1" shows the success message and closes the view.
                if (registerSuccess == null) {
                    ((SiteInfoView) view).showMessage("注册失败");
                } else if (!TextUtils.equals(registerSuccess.getCode(), "1")) {
                    ((SiteInfoView) view).showMessage(registerSuccess.getMsg());
                } else {
                    ((SiteInfoView) view).showMessage("注册成功，请使用注册的账号进行登录");
                    ((SiteInfoView) view).close();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ((SiteInfoView) view).hideLoading();
                ((SiteInfoView) view).showMessage(throwable == null ? "注册失败" : throwable.getMessage());
            }

            @Override
            public void onComplete() {
                ((SiteInfoView) view).hideLoading();
            }
        };
    }

    /**
     * 获取地区数据
     */
    private Observer<SiteInfo> siteInfoObserver() {
        return new Observer<SiteInfo>() {
            @Override
            public void onNext(SiteInfo siteInfo) {
                handleSiteInfo(siteInfo);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Same subscription handling as the register observer: the subscription is kept
                // under TAG and loading stays visible until onError or onComplete.
                addDisposable(TAG, disposable);
                ((SiteInfoView) view).showLoading();
            }

            public void handleSiteInfo(SiteInfo siteInfo) {
                if (siteInfo == null) {
                    ((SiteInfoView) view).showMessage("地区获取失败");
                } else if (!TextUtils.equals(siteInfo.getCode(), "1")) {
                    ((SiteInfoView) view).showMessage(siteInfo.getMsg());
                } else {
                    List<SiteInfo.ResultBean> result = siteInfo.getResult();
                    // A success code with a null or empty region list is still reported as a
                    // failure, so showSites never receives an empty list.
                    if (result == null || result.size() == 0) {
                        ((SiteInfoView) view).showMessage("地区获取失败");
                    } else {
                        ((SiteInfoView) view).showSites(result);
                    }
                }
            }

            // When the throwable is null, this uses a different fallback text from the null-body
            // case in handleSiteInfo.
            @Override
            public void onError(Throwable throwable) {
                ((SiteInfoView) view).hideLoading();
                ((SiteInfoView) view).showMessage(throwable == null ? "获取地区列表失败" : throwable.getMessage());
            }

            @Override
            public void onComplete() {
                ((SiteInfoView) view).hideLoading();
            }
        };
    }

}
