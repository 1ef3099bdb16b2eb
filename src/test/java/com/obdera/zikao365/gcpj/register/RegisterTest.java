/*
 * Tests two-step phone registration. RegisterActivity checks a phone number and an SMS code with
 * the server. RegisterFinishActivity then takes a region and a password, and closes itself once
 * the server accepts them. LoginHandlers.smsTo reads the code StubServer sent to a number, so the
 * tests can type the right code or one that surely differs. The last test starts no server, to
 * check that a failed code request still dismisses its loading dialog.
 */
package com.obdera.zikao365.gcpj.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.obdera.stub.server.LoginHandlers;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.login.Views;
import com.obdera.zikao365.gcpj.mine.view.impl.PerfectionInfoActivity;
import com.obdera.zikao365.gcpj.register.view.impl.RegisterActivity;
import com.obdera.zikao365.gcpj.register.view.impl.RegisterFinishActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * The first test registers this number successfully, so it must not already exist in the
     * server's data, unlike the number refused as taken.
     */
    private static final String PHONE = "13900000002";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Follows the register link on the login screen through both steps, then logs in with the new
     * account.
     */
    @Test
    public void newPhoneRegistersBySmsCodeAndRegionThenLogsIn() throws Exception {
        StubServer.start();
        Activity login = AppRun.openLoginFor("自考365");
        login.findViewById(R.id.tv_login_register).performClick();
        Activity phoneStep = AppRun.follow(5000);
        assertTrue(phoneStep instanceof RegisterActivity);

        AppRun.type(phoneStep, R.id.et_findpwd_phone, PHONE);
        phoneStep.findViewById(R.id.tv_findpwd_get_verification).performClick();
        AppRun.settle(1500);
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
        AppRun.type(phoneStep, R.id.et_findpwd_verification, LoginHandlers.smsTo(PHONE));
        // the code holds only for the number it was sent to
        AppRun.type(phoneStep, R.id.et_findpwd_phone, "13900000003");
        phoneStep.findViewById(R.id.btn_findpwd_next).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The typed code is still in place, so restoring PHONE alone makes the same code pass.
        AppRun.type(phoneStep, R.id.et_findpwd_phone, PHONE);
        phoneStep.findViewById(R.id.btn_findpwd_next).performClick();
        Activity finishStep = AppRun.follow(5000);
        assertTrue(finishStep instanceof RegisterFinishActivity);

        finishStep.findViewById(R.id.relative_select_region).performClick();
        AppRun.settle(1500);
        // The region chooser is a PopupWindow rather than a dialog, so it is found through the
        // application's latest popup and not through ShadowDialog.
        PopupWindow regions = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Views.click(regions.getContentView(), "会计网校");
        // Runs the pending main-looper work so the chosen region is drawn into the row before its
        // text is read.
        AppRun.idle();
        assertTrue(AppRun.texts(finishStep).contains("会计网校"));
        AppRun.type(finishStep, R.id.et_register_password, "newpass88");
        finishStep.findViewById(R.id.bt_finish_register).performClick();
        AppRun.settle(1500);
        assertEquals("注册成功，请使用注册的账号进行登录", ShadowToast.getTextOfLatestToast());
        // A finishing screen shows the finish step closed itself after the success toast.
        assertTrue(finishStep.isFinishing());

        // A newly registered account lands on PerfectionInfoActivity after its first login.
        assertTrue(AppRun.logIn(login, PHONE, "newpass88") instanceof PerfectionInfoActivity);
    }

    /**
     * Each refusal is checked on a screen built directly with Robolectric, without going through
     * login.
     */
    @Test
    public void takenPhoneWrongCodeAndMissingRegionAreRefused() throws Exception {
        StubServer.start();
        Activity phoneStep = AppRun.show(Robolectric.buildActivity(RegisterActivity.class).setup().get());
        AppRun.type(phoneStep, R.id.et_findpwd_phone, "13800000001");
        phoneStep.findViewById(R.id.tv_findpwd_get_verification).performClick();
        AppRun.settle(1500);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        AppRun.type(phoneStep, R.id.et_findpwd_phone, PHONE);
        phoneStep.findViewById(R.id.tv_findpwd_get_verification).performClick();
        AppRun.settle(1500);
        String sent = LoginHandlers.smsTo(PHONE);
        // Types whichever of two fixed codes differs from the one sent, so the code is surely
        // wrong: if the sent code is "000000", "111111" is typed; otherwise "000000" is.
        AppRun.type(phoneStep, R.id.et_findpwd_verification, sent.equals("000000") ? "111111" : "000000");
        phoneStep.findViewById(R.id.btn_findpwd_next).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No Intent within 500 means the refused code opened no next step.
        assertNull(AppRun.nextStarted(500));

        // The mobilePhone extra supplies the number the first step would pass on; no region is
        // chosen, so the press must be refused.
        Activity finishStep = AppRun.show(Robolectric.buildActivity(RegisterFinishActivity.class,
                new Intent().putExtra("mobilePhone", PHONE)).setup().get());
        AppRun.type(finishStep, R.id.et_register_password, "newpass88");
        finishStep.findViewById(R.id.bt_finish_register).performClick();
        AppRun.settle(1500);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(finishStep.isFinishing());
    }

    /**
     * No StubServer is started here, so the code request cannot reach a server and fails.
     */
    @Test
    public void aCodeRequestThatReachesNoServerTakesItsLoadingAway() throws Exception {
        Activity phoneStep = AppRun.show(Robolectric.buildActivity(RegisterActivity.class).setup().get());
        AppRun.type(phoneStep, R.id.et_findpwd_phone, PHONE);
        phoneStep.findViewById(R.id.tv_findpwd_get_verification).performClick();
        AppRun.settle(1500);
        // The latest dialog is the loading dialog shown for the request; it must be dismissed once
        // the request fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
