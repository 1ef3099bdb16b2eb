/*
 * Checks logging in past the device limit. Two extra devices are seeded on the user in the stub
 * server's store, so logging in opens the reset-device page. The test then does what the page
 * would do: it requests the server's clear URL for one device and calls the bridge's
 * clearDeviceSucess callback. The app shows a toast and finishes the reset screen, and logging in
 * again reaches the main screen.
 */
package com.obdera.zikao365.gcpj.login;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.obdera.stub.server.Store;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginResetDeviceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

@RunWith(RobolectricTestRunner.class)
public class DeviceResetTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void loginBeyondTheDeviceLimitOpensTheResetPageWhichFreesADevice() throws Exception {
        Store store = StubServer.start().store();
        Store.User user = store.userByUid("zk_student");
        // Each seeded device uses its id as its name, with a fixed login time.
        for (String mid : new String[] {"device-office-pc", "device-old-phone"}) {
            Store.Device d = new Store.Device();
            d.mid = mid;
            d.mname = mid;
            d.loginTime = "2026-12-02 10:00:00";
            user.devices.add(d);
        }
        Activity login = AppRun.openLoginFor("自考365");
        AppRun.type(login, R.id.et_login_account, "zk_student");
        AppRun.type(login, R.id.et_login_pwd, "study365");
        login.findViewById(R.id.btn_login).performClick();
        Activity reset = AppRun.follow(8000);
        assertTrue(reset instanceof LoginResetDeviceActivity);

        WebView page = (WebView) ((com.tencent.smtt.sdk.WebView) reset.findViewById(R.id.dl_x5_web_view)).getView();
        String url = Shadows.shadowOf(page).getLastLoadedUrl();
        // The URL is passed as the message, so a failure shows what was loaded.
        assertTrue(url, url.contains("/mobilewap/wap/gckh/bangding/cancleEquipment.shtm?") && url.contains("username=zk_student"));
        // the user taps one device's link on the page: the server frees it, and the page calls the app back
        String clear = url.substring(0, url.indexOf("cancleEquipment.shtm"))
                + "clearEquipment.shtm?uid=zk_student&mid=device-old-phone";
        try (InputStream in = new URL(clear).openStream()) {
            // The server's answer names the callback that the page would call next.
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("clearDeviceSucess"));
        }
        Object bridge = Shadows.shadowOf(page).getJavascriptInterface("JavaScriptInterface");
        Method done = bridge.getClass().getMethod("clearDeviceSucess");
        done.setAccessible(true);
        done.invoke(bridge);
        // Runs the main-looper work the callback posted, so the toast and finish are visible to
        // the checks.
        AppRun.idle();
        assertTrue(ShadowToast.showedToast("解除设备成功,请重新登录"));
        assertTrue(reset.isFinishing());

        Views.forgetStarted();
        // With one device freed, the same login now reaches NavigationActivity.
        assertTrue(AppRun.logIn(login, "zk_student", "study365") instanceof NavigationActivity);
    }
}
