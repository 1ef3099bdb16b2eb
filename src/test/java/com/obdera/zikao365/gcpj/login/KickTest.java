/*
 * Logs in, then records a login for the same user from another device in the stub server's store.
 * The test advances the main looper's clock so that the app's timed check can find the second
 * login. It expects the login screen, opened with the "login_from_kick" extra, and a cleared
 * session.
 */
package com.obdera.zikao365.gcpj.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.view.impl.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KickTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void loginElsewhereIsFoundByTheWatchdogAndLogsOut() throws Exception {
        StubServer server = StubServer.start();
        assertTrue(AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365") instanceof NavigationActivity);
        // Lets the screens started by the login finish loading before the clock is advanced.
        AppRun.settle(1000);
        Views.forgetStarted();

        server.store().login(server.store().userByUid("zk_student"), "other-phone", "Other Phone", "2026-12-15 22:00:00");
        // Runs everything the app scheduled within the next 31 s of looper time at once, so a
        // check due in that span runs without waiting in real time.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        Activity next = AppRun.follow(8000);
        assertTrue(next instanceof LoginActivity);
        assertFalse(SessionStore.isLogin());
        assertEquals("login_from_kick", next.getIntent().getStringExtra("login"));
    }
}
