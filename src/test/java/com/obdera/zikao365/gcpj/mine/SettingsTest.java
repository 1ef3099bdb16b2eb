/*
 * Drives the settings screen reached from the Mine tab under Robolectric, with StubServer
 * answering the app's requests, and checks the download network switch, the about screen and its
 * update check, the main screen's update prompt with its ignore window, and logout. The server
 * offers an update only when the system property stub.updateSeed names a JSON file, so the first
 * check is expected to show no dialog. A new dialog is found by comparing
 * ShadowDialog.getLatestDialog() before and after an action by identity, and mainScreenOffer works
 * the same way.
 */
package com.obdera.zikao365.gcpj.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obdera.b.storage.PreferenceHelper;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.view.impl.LoginActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.AboutActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void stopServer() {
        StubServer.stop();
        // Clearing the seed property after each test keeps a later test's server from offering the
        // seeded release.
        System.clearProperty("stub.updateSeed");
    }

    /** Job 7: Wi-Fi-only download; about shows the version; the update check offers a newer release's download only, an
     * ignored one not again at the main screen until its days have passed; logout goes back to login. */
    @Test
    public void wifiSwitchUpdateCheckAndLogout() throws Exception {
        StubServer.start();
        Activity main = MineRun.mineTab();
        Activity settings = MineRun.open(main, R.id.rl_my_set);
        assertTrue(settings instanceof SettingActivity);

        // Before any click the DownloadConfig singleton is Wi-Fi only, and one click on the
        // checkbox turns that off.
        assertTrue(DownloadConfig.getInstance().isOnlyWifi());
        settings.findViewById(R.id.cb_set_down_net).performClick();
        assertFalse(DownloadConfig.getInstance().isOnlyWifi());

        Activity about = MineRun.open(settings, R.id.rl_set_about);
        assertTrue(about instanceof AboutActivity);
        assertTrue(AppRun.texts(about).contains("当前版本：V1.0"));
        // Keep the newest dialog so that a new one can be told apart by identity. With no seed
        // set, the check must leave it unchanged.
        Dialog before = ShadowDialog.getLatestDialog();
        about.findViewById(R.id.update_setting).performClick();
        // Waiting 2000 ms gives the check request time to come back before the dialog is compared.
        AppRun.settle(2000);
        assertSame(before, ShadowDialog.getLatestDialog());

        // The seed describes release 9.9 with a download path, an HTML info body and an ignoreday
        // of 7, which the ignore steps below rely on. deleteOnExit removes the temp file when the
        // JVM ends.
        File seed = File.createTempFile("update-seed", ".json");
        seed.deleteOnExit();
        Files.write(seed.toPath(), ("{\"vercode\":\"99999\",\"vername\":\"9.9\",\"update\":\"1\",\"Downloadpath\":"
                + "\"http://manage.mobile.example/download/zikao365.apk\",\"info\":\"<p>新增题库</p>\",\"ignoreday\":\"7\"}")
                .getBytes(StandardCharsets.UTF_8));
        // The server reads the seed path from this property when it handles the check, so the next
        // click gets the offer.
        System.setProperty("stub.updateSeed", seed.getPath());
        about.findViewById(R.id.update_setting).performClick();
        // Waits until the latest dialog is no longer the one recorded before the click.
        MineRun.until(() -> ShadowDialog.getLatestDialog() != before);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertNotSame(before, offer);
        assertTrue(offer.isShowing());
        // The update dialog's ids come from the baseui library's R. Its version label is "V"
        // followed by the seed's vername.
        assertEquals("V9.9", ((TextView) offer.findViewById(com.obdera.baseui.R.id.update_version)).getText().toString());
        // MineRun.tap returns the intent the tap starts. The update button hands the seed's
        // Downloadpath to an ACTION_VIEW intent.
        Intent download = MineRun.tap(offer.findViewById(com.obdera.baseui.R.id.update_btn));
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://manage.mobile.example/download/zikao365.apk", download.getDataString());

        // 忽略 at the main screen: not offered again the same day, offered again once its 7 days have passed.
        mainScreenOffer().findViewById(com.obdera.baseui.R.id.update_close).performClick();
        // Running the main looper lets the toast posted by the close tap be recorded.
        AppRun.idle();
        assertEquals("忽略后仍可在设置中手动升级", ShadowToast.getTextOfLatestToast());
        assertNull(mainScreenOffer());
        // Stores an ignore date 7 days back, in yyyyMMdd form from now minus 7 × 86400000 ms. For
        // example, on day 15 the stored date is day 8, so the 7-day ignoreday has passed and a
        // fresh main screen offers the update again.
        PreferenceHelper.getInstance().setUpdateIgnoreTime(
                new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 7 * 86400000L)));
        assertNotNull(mainScreenOffer());

        // The exit button starts LoginActivity and clears the session. The idle after it lets both
        // the settings screen and the main screen finish.
        Intent login = MineRun.tap(settings, R.id.btn_exit);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(SessionStore.isLoggedIn());
        AppRun.idle();
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
    }

    /** Opens the main screen anew; the update offer it shows, or null. */
    private static Dialog mainScreenOffer() {
        // Each call builds a new NavigationActivity so that its startup update check runs again.
        // The call waits 3000 ms for the reply and returns null when the latest dialog is still
        // the one seen before.
        Dialog before = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(NavigationActivity.class).setup();
        AppRun.settle(3000);
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest == before ? null : latest;
    }
}
