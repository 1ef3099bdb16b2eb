/*
 * Checks that a night skin saved before start is applied when the app starts, and that switching
 * the skin mode then returns to day. The nested application writes the saved choice into shared
 * preferences before the normal start runs, and @Config makes Robolectric use it for this class.
 * Both the app's SkinManager and the qskinloader library's SkinManager are asserted.
 */
package com.obdera.zikao365.gcpj.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.view.impl.SplashActivity;
import com.obdera.zikao365.gcpj.skinloader.skin.SkinHelper;
import com.obdera.zikao365.gcpj.skinloader.skin.SkinManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = NightSkinStartTest.NightLastTime.class)
public class NightSkinStartTest {

    /** The app as it starts after the user chose the night skin last time (the choice is saved). */
    public static class NightLastTime extends TestModelApplication {
        @Override
        public void onCreate() {
            // Written before super.onCreate() so the choice is already saved when the application
            // starts up; commit() writes synchronously, unlike apply().
            getSharedPreferences("SKinSettings", Context.MODE_PRIVATE).edit()
                    .putString("com.obdera.zikao365.gckh.CUSTOM_SKIN_IDENTIFIER", SkinManager.NIGHT_SKIN).commit();
            super.onCreate();
        }
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void savedNightSkinAppliesOnStartAndSwitchesBackToDay() throws Exception {
        StubServer.start();
        AppRun.launch(SplashActivity.class);
        assertFalse(SkinManager.getInstance().isDayMode());
        assertEquals(SkinManager.NIGHT_SKIN, org.qcode.qskinloader.SkinManager.getInstance().getSkinSuffix());

        // A one-element array lets the anonymous listener record the callback, because a captured
        // local must be effectively final.
        boolean[] switched = {false};
        SkinManager.getInstance().switchSkinMode(new SkinManager.SkinModeListener() {
            @Override
            public void onSwitchSuccess() {
                switched[0] = true;
            }

            @Override
            public void onSwitchFailed() {
            }
        });
        // Checked straight after the call, so the test passes only if success is reported before
        // switchSkinMode returns.
        assertTrue(switched[0]);
        assertTrue(SkinManager.getInstance().isDayMode());
        assertTrue(org.qcode.qskinloader.SkinManager.getInstance().isDefaultSkin());
        // After switching back, the saved custom skin reads "default".
        assertEquals("default", SkinHelper.getCustomSkin());
    }
}
