/*
 * Checks a fresh install against StubServer: the splash screen leads to the site chooser, which
 * must list both sites the server offers. Choosing one and confirming must open the login screen
 * showing that site's name.
 */
package com.obdera.zikao365.gcpj.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.view.impl.SplashActivity;
import com.obdera.zikao365.gcpj.login.view.impl.LoginActivity;
import com.obdera.zikao365.gcpj.login.view.impl.SelectSiteIDActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void freshInstallChoosesASiteFromTheServerThenOpensItsLogin() throws Exception {
        StubServer.start();
        AppRun.launch(SplashActivity.class);
        // Waits up to 5000 ms for the screen the splash opens; the site texts come from the
        // server, so they are read only after this returns.
        Activity site = AppRun.follow(5000);
        assertTrue(site instanceof SelectSiteIDActivity);
        assertTrue(AppRun.texts(site).containsAll(Arrays.asList("自考365", "会计网校")));

        AppRun.click(site, "会计网校");
        AppRun.click(site, "确定");
        Activity login = AppRun.follow(5000);
        assertTrue(login instanceof LoginActivity);
        assertTrue(AppRun.texts(login).contains("会计网校"));
    }
}
