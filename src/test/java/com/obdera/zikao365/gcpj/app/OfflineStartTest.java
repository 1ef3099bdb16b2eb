/*
 * Logs in once to get a session and an offline allowance of 480 in preferences, then restarts from
 * the splash screen with no active network. The restart must reach the navigation screen without a
 * new login, which the unchanged server session for zk_student shows. After 31 s of main-looper
 * time the stored allowance must drop by 1 to 10.
 */
package com.obdera.zikao365.gcpj.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.app.view.impl.SplashActivity;
import com.obdera.zikao365.gcpj.login.Views;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OfflineStartTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void offlineStartOpensTheMainScreenAndSpendsTheOfflineAllowance() throws Exception {
        StubServer server = StubServer.start();
        assertTrue(AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365") instanceof NavigationActivity);
        // The -1 default makes a missing key fail this check, rather than pass by chance.
        assertEquals(480, AppPrefs.getInstance2().getLong2("offline_use_time", -1));
        AppRun.settle(1000);
        Views.forgetStarted();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info makes the device look offline to any code that asks
        // ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Read before the restart so it can be compared after it.
        String session = server.store().currentSid.get("zk_student");
        AppRun.launch(SplashActivity.class);
        assertTrue(AppRun.follow(5000) instanceof NavigationActivity);
        assertEquals(session, server.store().currentSid.get("zk_student")); // no login was sent

        // Advances the main looper's clock 31 s so timed work can run, then polls real time for up
        // to 5 s until the stored value leaves 480.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        long end = System.currentTimeMillis() + 5000;
        while (AppPrefs.getInstance2().getLong2("offline_use_time", -1) == 480 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        long left = AppPrefs.getInstance2().getLong2("offline_use_time", -1);
        // Accepts 470 to 479: the allowance must have gone down, but by no more than 10.
        assertTrue("left " + left, left < 480 && left >= 470);
    }
}
