/*
 * Verifies identity for a user with no bound phone, using the name, ID number and exam number
 * typed into three fields, each with a clear icon. The next button passes the three trimmed values
 * to UnboundVerifyPresenter. A successful check arrives in onVerifySuccess, which continues to the
 * password reset step with the returned member id. Failures surface as toasts through showError or
 * showMessage.
 */
package com.obdera.zikao365.gcpj.login.view.impl;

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
import com.obdera.zikao365.gcpj.login.model.entity.UnboundVerifyUserInfo;
import com.obdera.zikao365.gcpj.login.presenter.UnboundVerifyPresenter;
import com.obdera.zikao365.gcpj.login.view.contract.UnboundPhoneView;

/**
 * 未绑定手机号，进行身份信息的验证
 */
public class LoginUnboundPhoneActivity extends BaseModelPresenterTLTFragmentActivity
        implements View.OnClickListener, UnboundPhoneView {
    private ImageView nameClearIcon;
    private ImageView identityClearIcon;
    private ImageView examNumClearIcon;
    private EditText nameEdit;
    private EditText identityEdit;
    private EditText examNumEdit;
    private Button nextButton;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.login_activity_unbound_phone);
    }

    @Override
    protected void initViews() {
        titleView.getTitleTextView().setText(R.string.login_find_pwd_title);
        nameEdit = (EditText) findViewById(R.id.et_unbound_phone_name);
        nameClearIcon = (ImageView) findViewById(R.id.iv_unbound_phone_name);
        identityEdit = (EditText) findViewById(R.id.et_unbound_phone_identity);
        identityClearIcon = (ImageView) findViewById(R.id.iv_unbound_phone_identity);
        examNumEdit = (EditText) findViewById(R.id.et_unbound_phone_examination_num);
        examNumClearIcon = (ImageView) findViewById(R.id.iv_unbound_phone_examination_num);
        nextButton = (Button) findViewById(R.id.btn_unbound_next);
    }

    @Override
    protected void initListeners() {
        nextButton.setOnClickListener(this);
        nameClearIcon.setOnClickListener(this);
        identityClearIcon.setOnClickListener(this);
        examNumClearIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each clear icon empties only its own field.
            case R.id.iv_unbound_phone_name:
                nameEdit.setText("");
                break;
            case R.id.iv_unbound_phone_identity:
                identityEdit.setText("");
                break;
            case R.id.iv_unbound_phone_examination_num:
                examNumEdit.setText("");
                break;
            case R.id.btn_unbound_next:
                ((UnboundVerifyPresenter) presenter).verifyUnboundUser(nameEdit.getText().toString().trim()
                        , identityEdit.getText().toString().trim(), examNumEdit.getText().toString().trim() );
                break;
        }
    }

    @Override
    public void showError(ApiException e) {
        // A null exception falls back to the fixed "验证失败" text instead of reading a message from
        // null.
        LoginUtils.showToast(this, e == null ? "验证失败" : e.getMessage());
    }

    protected UnboundVerifyPresenter newPresenter() {
        // The cast in onClick requires any override of this to return an UnboundVerifyPresenter.
        return new UnboundVerifyPresenter();
    }

    @Override
    public void onVerifySuccess(UnboundVerifyUserInfo.ResultBean resultBean) {
        //进入找回密码的流程
        LoginNavigator.openRetrievePassword(this, resultBean.getMemberId());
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
