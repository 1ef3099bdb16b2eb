/*
 * Account security screen with two entries: one opens the device security list, the other starts a
 * phone-number change. The phone change goes to face detection when the session reports a
 * registered face; otherwise a dialog offers a call to customer service. The views looked up in
 * initViews are used in initListeners, so initViews must run first.
 */
package com.obdera.zikao365.gcpj.register.view.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.face.util.FaceDetectNavigator;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.register.presenter.RegisterPresenter;
import com.obdera.zikao365.gcpj.register.view.contract.AccountSafetyView;

//账号安全
public class AccountSafetyActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, AccountSafetyView {

    private TextView accountSafetyView;
    private TextView phoneChangeView;

    @Override
    protected BasePresenter createPresenter() {
        // The protected factory can be overridden to supply a different presenter.
        return createRegisterPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_account_safety);
    }

    @Override
    protected void initViews() {
        titleView.getTitleText().setText(R.string.zh_safety);
        accountSafetyView = (TextView) findViewById(R.id.tv_account_safety);
        phoneChangeView = (TextView) findViewById(R.id.tv_phone_change);
    }

    @Override
    protected void initListeners() {
        accountSafetyView.setOnClickListener(this);
        phoneChangeView.setOnClickListener(this);
    }

    protected RegisterPresenter createRegisterPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void showError(ApiException e) {

    }

    /**
     * Clicks are routed by view id; ids other than the two entries fall through with no action.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_account_safety://设备安全管理
                EquipmentSafetyActivity.start(this);
                break;
            case R.id.tv_phone_change://手机号换绑

                // If a face is registered, the user goes to face detection first. Otherwise
                // they only get the customer-service dialog.
                if(SessionStore.isRegisterFace()){//判断是否可以修改手机号
                    FaceDetectNavigator.startFaceDetect((Context) this, "2", 1008);
                }else {
                    showContactDialog();
                }
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {
        LoginUtils.showToast(this, message);
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, AccountSafetyActivity.class);
        context.startActivity(starter);
    }

    private void showContactDialog() {
        // The transparent theme wrapper styles the dialog window that holds the custom layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent));
        View view = View.inflate(this,R.layout.account_safety_tips_dialog_layout,null);
        TextView contactView = (TextView) view.findViewById(R.id.tv_connection_customer_service);
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        builder.setView(view);
        // builder.show() both creates and displays the dialog. Keeping the returned instance lets
        // both buttons dismiss it.
        final AlertDialog alertDialog = builder.show();
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        contactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call, so no call permission is needed.
                Intent intent = new Intent("android.intent.action.DIAL",
                        Uri.parse("tel:4001234567"));
                // NEW_TASK is set on the intent, and the dialog is closed after the dialer is
                // requested.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }
}
