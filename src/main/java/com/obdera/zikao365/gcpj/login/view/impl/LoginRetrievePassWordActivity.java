/*
 * Sets a new password for the member whose id arrives as the "memberId" extra. Both password
 * fields share togglePwdVisibility, which flips a field between plain and masked text and stores
 * the new state in that field's flag. Submitting sends the member id and the new and confirm
 * passwords to ResetPasswordPresenter. The outcome comes back through onResetSuccess, which shows
 * a toast and opens login, or through showError and showMessage as a toast.
 */
package com.obdera.zikao365.gcpj.login.view.impl;

import android.support.v4.content.ContextCompat;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdera.mvp.BasePresenter;
import com.obdera.cache.ApiException;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginNavigator;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.presenter.ResetPasswordPresenter;
import com.obdera.zikao365.gcpj.login.view.contract.ResetPasswordView;

/**
 * 重置密码
 */
public class LoginRetrievePassWordActivity extends BaseModelPresenterTLTFragmentActivity
        implements View.OnClickListener, ResetPasswordView {
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private Button submitButton;
    private ImageView newPwdToggleIcon;
    private ImageView confirmPwdToggleIcon;
    /**
     * Both flags start true, meaning the first tap on an icon reveals that field's text. Each tap
     * stores the opposite of the state it just applied.
     */
    private boolean newPwdVisible = true;
    private boolean confirmPwdVisible = true;
    /**
     * Null when the extra is absent; it is passed unchanged to the presenter.
     */
    private String memberId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.login_activity_reset_pass_word);
        memberId = getIntent().getStringExtra("memberId");
    }

    @Override
    protected void initViews() {
        titleView.getTitleTextView().setText(R.string.login_find_pwd_title);
        newPwdEdit = (EditText) findViewById(R.id.et_reset_password_new);
        newPwdToggleIcon = (ImageView) findViewById(R.id.iv_reset_password_new);
        confirmPwdEdit = (EditText) findViewById(R.id.et_reset_password_confirm);
        confirmPwdToggleIcon = (ImageView) findViewById(R.id.iv_reset_password_confirm);
        submitButton = (Button) findViewById(R.id.btn_reset_pwd);
    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(this);
        newPwdToggleIcon.setOnClickListener(this);
        confirmPwdToggleIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reset_password_new:
                //控制密码是否允许显现
                togglePwdVisibility(newPwdEdit, newPwdToggleIcon, newPwdVisible, 0);
                break;
            case R.id.iv_reset_password_confirm:
                //控制密码是否允许显现
                togglePwdVisibility(confirmPwdEdit, confirmPwdToggleIcon, confirmPwdVisible, 1);
                break;
            case R.id.btn_reset_pwd:
                //重置密码
                ((ResetPasswordPresenter) presenter).resetPassword(memberId,
                        newPwdEdit.getText().toString().trim(),
                        confirmPwdEdit.getText().toString().trim());
                break;

        }
    }

    /**
     * 切换密码可见性
     * PWDEdit  密码输入框
     * pwdToggleIcon  密码输入框眼睛图标
     * isVisibility  密码输入框是否可见
     * pwdType  密码输入框类型：0表示输入新密码，其他表示确认新密码
     */
    public void togglePwdVisibility(EditText PWDEdit, ImageView pwdToggleIcon, boolean isVisibility, int pwdType) {
        // A true flag applies plain text with the dl_btn_by icon; a false flag masks the text with
        // dl_btn_zy.
        if (isVisibility) {
            PWDEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            pwdToggleIcon.setImageDrawable(ContextCompat.getDrawable(activityContext, R.drawable.dl_btn_by));
        } else {
            PWDEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdToggleIcon.setImageDrawable(ContextCompat.getDrawable(activityContext, R.drawable.dl_btn_zy));
        }
        // Any pwdType other than 0 updates the confirm flag, so callers pass 0 only for the
        // new-password field.
        if(pwdType == 0){
            this.newPwdVisible = !isVisibility;
        } else {
            confirmPwdVisible = !isVisibility;
        }
        PWDEdit.postInvalidate();
        CharSequence txtPWD = PWDEdit.getText();
        // Puts the cursor after the last character, for example at index 6 for six characters,
        // once the transformation has changed.
        if (txtPWD instanceof Spannable) {  //保证密码隐藏时光标位置不变
            Spannable spannableText = (Spannable) txtPWD;
            Selection.setSelection(spannableText, txtPWD.length());
        }
    }

    @Override
    public void showError(ApiException e) {
        // Errors reach the user as a toast of the exception message through showMessage.
        showMessage(e.getMessage());
    }

    protected ResetPasswordPresenter newPresenter() {
        return new ResetPasswordPresenter();
    }

    @Override
    public void onResetSuccess() {
        LoginUtils.showToast(this, getResources().getString(R.string.login_reset_password_success));
        // Opens the login screen so the user signs in with the new password.
        LoginNavigator.openLogin(this);
    }

    @Override
    public void showLoading() {
        LoginUtils.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoginUtils.dismissLoading();
    }

    @Override
    public void showMessage(String message) {
        LoginUtils.showToast(this, message);
    }
}
