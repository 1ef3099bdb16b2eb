/*
 * Changes the password of the member whose id arrives as the "memberId" extra. Each of the three
 * password fields has an eye icon. The shared togglePwdVisibility switches a field between plain
 * and masked text and stores the new state in that field's flag. Submitting sends the member id
 * and the new, old and confirm passwords to PasswordResetPresenter. onModifySuccess then shows a
 * toast and opens the login screen.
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
import com.obdera.zikao365.gcpj.login.presenter.PasswordResetPresenter;
import com.obdera.zikao365.gcpj.login.view.contract.ModifyPswView;

/**
 * 修改密码
 */
public class LoginModifyPswActivity extends BaseModelPresenterTLTFragmentActivity
        implements View.OnClickListener, ModifyPswView {
    private EditText newPwdEdit;
    private EditText confirmPwdEdit;
    private EditText oldPwdEdit;
    private Button submitButton;
    private ImageView newPwdToggleIcon;
    private ImageView confirmPwdToggleIcon;
    private ImageView oldPwdToggleIcon;
    /**
     * Each flag means "the next tap reveals the text". It starts true, so the first tap shows
     * plain text and sets it to false, and the second tap masks the text and sets it back to true.
     */
    private boolean newPwdVisible = true;
    private boolean confirmPwdVisible = true;
    private boolean oldPwdVisible = true;
    private String memberId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.login_activity_modify_psw);
        // getStringExtra gives null when the extra is absent, and that null is passed unchanged to
        // the presenter.
        memberId = getIntent().getStringExtra("memberId");
    }

    @Override
    protected void initViews() {
        // The title is a literal string here rather than a string resource as on the sibling
        // screens.
        titleView.getTitleTextView().setText("修改密码");
        oldPwdEdit = (EditText) findViewById(R.id.et_old_psw);
        oldPwdToggleIcon = (ImageView) findViewById(R.id.iv_old_psw);
        newPwdEdit = (EditText) findViewById(R.id.et_new_psw);
        newPwdToggleIcon = (ImageView) findViewById(R.id.iv_new_psw);
        confirmPwdEdit = (EditText) findViewById(R.id.et_confirm_psw);
        confirmPwdToggleIcon = (ImageView) findViewById(R.id.iv_confirm_psw);
        submitButton = (Button) findViewById(R.id.btn_modify_psw);
    }

    @Override
    protected void initListeners() {
        submitButton.setOnClickListener(this);
        oldPwdToggleIcon.setOnClickListener(this);
        newPwdToggleIcon.setOnClickListener(this);
        confirmPwdToggleIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_old_psw:
                //控制密码是否允许显现
                togglePwdVisibility(oldPwdEdit, oldPwdToggleIcon, oldPwdVisible, 0);
                break;
            case R.id.iv_new_psw:
                //控制密码是否允许显现
                togglePwdVisibility(newPwdEdit, newPwdToggleIcon, newPwdVisible, 0);
                break;
            case R.id.iv_confirm_psw:
                //控制密码是否允许显现
                togglePwdVisibility(confirmPwdEdit, confirmPwdToggleIcon, confirmPwdVisible, 1);
                break;
            case R.id.btn_modify_psw:
                //修改密码
                ((PasswordResetPresenter) presenter).resetPassword(memberId,
                        newPwdEdit.getText().toString().trim(),
                        oldPwdEdit.getText().toString().trim(),
                        confirmPwdEdit.getText().toString().trim());
                break;

        }
    }

    /**
     * 切换密码可见性
     * PWDEdit  密码输入框
     * pwdToggleIcon  密码输入框眼睛图标
     * isVisibility  密码输入框是否可见
     * pwdType  密码输入框类型：0表示旧密码或新密码，其他表示确认新密码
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
        // pwdType 0 covers both the old and new fields, so the field is compared by reference to
        // pick the flag. For example, the old-password icon passes oldPwdEdit with type 0; it is
        // not newPwdEdit, so oldPwdVisible flips. Any other pwdType updates the confirm flag.
        if (pwdType == 0) {
            if (PWDEdit == newPwdEdit) {
                newPwdVisible = !isVisibility;
            } else {
                oldPwdVisible = !isVisibility;
            }
        } else {
            confirmPwdVisible = !isVisibility;
        }
        // Requests a redraw so the new transformation shows at once.
        PWDEdit.postInvalidate();
        CharSequence txtPWD = PWDEdit.getText();
        if (txtPWD instanceof Spannable) {  //保证密码隐藏时光标位置不变
            Spannable spannableText = (Spannable) txtPWD;
            // Puts the cursor after the last character, for example at index 8 for an
            // eight-character password, once the transformation has changed.
            Selection.setSelection(spannableText, txtPWD.length());
        }
    }

    @Override
    public void showError(ApiException e) {
    }

    /**
     * Protected so a subclass can supply its own presenter, but the cast in onClick requires a
     * PasswordResetPresenter.
     */
    protected PasswordResetPresenter newPresenter() {
        return new PasswordResetPresenter();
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

    @Override
    public void onModifySuccess() {
        LoginUtils.showToast(this, getResources().getString(R.string.login_modify_psw_success));
        // Opens login after a successful change so the user signs in with the new password; the
        // toast comes first so it is visible during the switch.
        LoginNavigator.openLogin(this);
    }
}
