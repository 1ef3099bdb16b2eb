/*
 * Drives WeChat sign-in end to end against the stub server, with WeChat itself simulated by
 * starting WXEntryActivity with a response intent. The first sign-in uses a code no account holds
 * yet and must reach the binding form, where a phone and password tie the code to an account. A
 * second sign-in with the same code must then go straight to the main navigation screen.
 */
package com.obdera.zikao365.gcpj.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gckh.wxapi.WXEntryActivity;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginBindingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    /**
     * Stops the stub server after each test so a server started in one test does not outlive it.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** WeChat answers a sign-in request by starting the app's WXEntryActivity with its code. */
    private static void weChatSignsIn(String code) {
        // The extras carry the command type, the error code and the sign-in code under the keys
        // the WeChat response bundle uses; setup runs the entry activity through its lifecycle
        // with them.
        Intent answer = new Intent()
                .putExtra("_wxapi_command_type", 1)
                .putExtra("_wxapi_baseresp_errcode", 0)
                .putExtra("_wxapi_sendauth_resp_token", code);
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
    }

    @Test
    public void unboundWeChatIsBoundToAnAccountThenLogsInByItself() throws Exception {
        StubServer.start();
        Activity login = AppRun.openLoginFor("自考365");
        login.findViewById(R.id.iv_login_weixin).performClick();
        weChatSignsIn("wx-code-1");
        // With an unbound code, the screen that follows must be the binding form rather than the
        // main screen.
        Activity binding = AppRun.follow(8000);
        assertTrue(binding instanceof LoginBindingActivity);
        AppRun.type(binding, R.id.et_login_binding_phone, "13800000001");
        AppRun.type(binding, R.id.et_login_binding_pwd, "study365");
        binding.findViewById(R.id.btn_login_binding).performClick();
        assertTrue(AppRun.pastFaceHint(AppRun.follow(8000)) instanceof NavigationActivity);

        // Lets background work finish, then drains the screens started meanwhile, so the next
        // follow returns the screen started by the second sign-in and not a leftover.
        AppRun.settle(1000);
        Views.forgetStarted();
        login.findViewById(R.id.iv_login_weixin).performClick();
        weChatSignsIn("wx-code-1");
        // The same code, now bound, must lead to the navigation screen with no binding step.
        assertTrue(AppRun.pastFaceHint(AppRun.follow(8000)) instanceof NavigationActivity);
    }
}
