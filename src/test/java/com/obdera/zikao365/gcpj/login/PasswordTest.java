/*
 * Holds two tests of the password screens. The first resets a forgotten password with an SMS code,
 * chooses the site again, and logs in with the new password. It then changes the password from the
 * account, first with a wrong old password and then with the right one, and logs in with the
 * changed password. The second checks that each eye icon unmasks only its own field.
 */
package com.obdera.zikao365.gcpj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.obdera.stub.server.LoginHandlers;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginNavigator;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.view.impl.LoginActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginFindPasswordActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginModifyPswActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginRetrievePassWordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    /**
     * Used both as the number the SMS code goes to and as the login account.
     */
    private static final String PHONE = "13800000001";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void forgottenPasswordIsResetBySmsThenChangedFromTheAccount() throws Exception {
        StubServer.start();
        Activity login = AppRun.openLoginFor("自考365");
        login.findViewById(R.id.tv_login_find_pwd).performClick();
        Activity find = AppRun.follow(5000);
        assertTrue(find instanceof LoginFindPasswordActivity);
        AppRun.type(find, R.id.et_findpwd_phone, PHONE);
        find.findViewById(R.id.tv_findpwd_get_verification).performClick();
        // Gives the code request time to reach the stub server before the code is read back.
        AppRun.settle(1500);
        // LoginHandlers.smsTo reads the code the stub server issued for this number.
        AppRun.type(find, R.id.et_findpwd_verification, LoginHandlers.smsTo(PHONE));
        find.findViewById(R.id.btn_findpwd_next).performClick();
        Activity reset = AppRun.follow(5000);
        assertTrue(reset instanceof LoginRetrievePassWordActivity);
        AppRun.type(reset, R.id.et_reset_password_new, "forgot777");
        AppRun.type(reset, R.id.et_reset_password_confirm, "forgot777");
        reset.findViewById(R.id.btn_reset_pwd).performClick();
        login = AppRun.follow(5000);
        assertTrue(login instanceof LoginActivity);
        // After the reset, the login screen asks for a site before logging in, so it is chosen
        // through the site screen.
        AppRun.click(login, "请选择学习站点");
        Activity site = AppRun.follow(5000);
        AppRun.click(site, "自考365");
        AppRun.click(site, "确定");
        login = AppRun.follow(5000);
        Activity main = AppRun.logIn(login, PHONE, "forgot777");
        assertTrue(main instanceof NavigationActivity);

        AppRun.settle(1000);
        Views.forgetStarted();
        LoginNavigator.openModifyPassword(main, SessionStore.getMemberId());
        Activity modify = AppRun.follow(5000);
        assertTrue(modify instanceof LoginModifyPswActivity);
        // "study365" is no longer the password after the reset to "forgot777", so the server
        // rejects it with the toast below.
        AppRun.type(modify, R.id.et_old_psw, "study365");
        AppRun.type(modify, R.id.et_new_psw, "changed99");
        AppRun.type(modify, R.id.et_confirm_psw, "changed99");
        modify.findViewById(R.id.btn_modify_psw).performClick();
        AppRun.settle(1500);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // Only the old password is typed again. The new and confirm fields still hold "changed99".
        AppRun.type(modify, R.id.et_old_psw, "forgot777");
        modify.findViewById(R.id.btn_modify_psw).performClick();
        // A successful change returns to the login screen.
        login = AppRun.follow(5000);
        assertTrue(login instanceof LoginActivity);
        Views.forgetStarted();
        assertTrue(AppRun.logIn(login, PHONE, "changed99") instanceof NavigationActivity);
    }

    @Test
    public void eachPasswordEyeShowsItsOwnField() {
        // Built directly with a memberId extra. The server is not needed, since only the fields'
        // masking is checked.
        Activity modify = Robolectric.buildActivity(LoginModifyPswActivity.class,
                new Intent().putExtra("memberId", "10001")).setup().get();
        modify.findViewById(R.id.iv_old_psw).performClick();
        modify.findViewById(R.id.iv_new_psw).performClick();
        assertTrue(((EditText) modify.findViewById(R.id.et_old_psw)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertTrue(((EditText) modify.findViewById(R.id.et_new_psw)).getTransformationMethod() instanceof HideReturnsTransformationMethod);
        // The confirm field's eye was not tapped, so that field must stay masked.
        assertTrue(((EditText) modify.findViewById(R.id.et_confirm_psw)).getTransformationMethod() instanceof PasswordTransformationMethod);
    }
}
