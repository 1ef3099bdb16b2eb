/*
 * Robolectric test against a stub server. It logs in once, then relaunches from the splash screen
 * and expects the app to reach the navigation screen with the saved account. It also expects an
 * HTTP log line naming the gateway host. The server is stopped after each test.
 */
package com.obdera.zikao365.gcpj.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.app.view.impl.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void nextStartLogsInWithTheSavedAccount() throws Exception {
        StubServer.start();
        assertTrue(AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365") instanceof NavigationActivity);

        // Cleared so that the log check below sees only the requests made by the second launch.
        ShadowLog.clear();
        AppRun.launch(SplashActivity.class);
        Activity next = AppRun.pastFaceHint(AppRun.follow(8000));
        assertTrue(next instanceof NavigationActivity);
        assertTrue(ShadowLog.getLogsForTag("HTTP").stream().anyMatch(l -> l.msg.contains("gateway.example")));
    }
}
