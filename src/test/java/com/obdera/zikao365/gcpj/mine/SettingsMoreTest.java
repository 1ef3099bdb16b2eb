/*
 * Walks the settings screens reached from the mine tab against the stub server. In download
 * settings, the thread switch flips the shared DownloadConfig and the import-path picker is run by
 * hand, with its result fed back to the download screen. In advanced settings, device info must
 * show the build model and the network check loads a page naming the loopback address. The debug
 * and record switches decide which later screens land in each log, and the patch row queries the
 * hot-fix manager. logShown opens a log dialog and reads its text by child position.
 */
package com.obdera.zikao365.gcpj.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.common.view.widget.LoadingDialog;
import com.obdera.zikao365.gcpj.mine.view.impl.DeviceInfoActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.NetWorkActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.SettingMoreDownloadActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.SettingMoreHighActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.SettingPathActivity;
import com.taobao.sophix.SophixManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsMoreTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Job 7: download settings with the import-path picker; advanced settings' device info, network check, log export and record view. */
    @Test
    public void downloadSettingsImportPathDeviceInfoAndNetworkCheck() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with its storage card in
        StubServer server = StubServer.start();
        Activity settings = MineRun.open(MineRun.mineTab(), R.id.rl_my_set);

        Activity download = MineRun.open(settings, R.id.rl_set_down_more);
        assertTrue(download instanceof SettingMoreDownloadActivity);
        // The switch is compared with its state before the tap, so the test holds whatever the
        // stored setting was.
        boolean threads = DownloadConfig.getInstance().isThreadEnabled();
        download.findViewById(R.id.download_thread).performClick();
        assertEquals(!threads, DownloadConfig.getInstance().isThreadEnabled());

        Intent pick = MineRun.tap(download, R.id.modify_import);
        assertEquals(SettingPathActivity.class.getName(), pick.getComponent().getClassName());
        // The captured intent is started by hand so the same intent can be handed back with the
        // result below.
        Activity paths = AppRun.show(Robolectric.buildActivity(SettingPathActivity.class, pick).setup().get());
        ListView roots = paths.findViewById(R.id.fileListView);
        String root = (String) roots.getAdapter().getItem(0);
        // Ticking the first root's checkbox must choose it and close the picker with result code
        // 200.
        roots.getChildAt(0).findViewById(R.id.pathcheckbox).performClick();
        assertTrue(paths.isFinishing());
        assertEquals(200, shadowOf(paths).getResultCode());
        // The two activities were built separately, so the picker's result is delivered to the
        // download screen by hand, matched by the intent it was started with.
        shadowOf(download).receiveResult(pick, 200, shadowOf(paths).getResultIntent());
        assertEquals(root, ((TextView) download.findViewById(R.id.import_path)).getText().toString());

        Activity high = MineRun.open(settings, R.id.rl_set_high);
        assertTrue(high instanceof SettingMoreHighActivity);
        // Debug on before DeviceInfoActivity opens; the log checks below expect that screen in the
        // debug log and not in the record log.
        high.findViewById(R.id.cb_set_more_debug).performClick(); // the log: what the app logs from now on
        Activity device = MineRun.open(high, R.id.device_info);
        assertTrue(device instanceof DeviceInfoActivity);
        assertTrue(AppRun.texts(device).contains(android.os.Build.MODEL));

        high.findViewById(R.id.cb_set_more_debug).performClick(); // debug off: the export stops
        // Only the record log is on when NetWorkActivity opens, so the checks below expect it in
        // the record log and not in the debug log; this switch order is what makes both checks
        // hold.
        high.findViewById(R.id.record_log_checkbox).performClick(); // the record log alone: from now on
        Activity net = MineRun.open(high, R.id.net_setting);
        assertTrue(net instanceof NetWorkActivity);
        // The URL is set only after the check runs, so it is polled until the WebView has been
        // asked to load something.
        MineRun.until(() -> shadowOf((WebView) net.findViewById(R.id.network_web)).getLastLoadedUrl() != null);
        String url = shadowOf((WebView) net.findViewById(R.id.network_web)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("127.0.0.1"));
        }

        String record = logShown(high, R.id.put_record);
        assertTrue(record, record.contains("NetWorkActivity") && !record.contains("DeviceInfoActivity"));
        // Debug is switched back on before the debug log row is tapped.
        high.findViewById(R.id.cb_set_more_debug).performClick();
        String log = logShown(high, R.id.rl_set_more_log);
        assertTrue(log, log.contains("DeviceInfoActivity") && !log.contains("NetWorkActivity"));

        // the patch query: the server offers a new patch, which goes to the hot-fix SDK; the one-second
        // polling ticks meanwhile report no failure
        synchronized (server.store()) {
            server.store().config.put("patchId", 5);
            server.store().config.put("patchLoaded", true);
        }
        // The query count taken before the tap lets the wait below detect the tap's own query.
        int queries = SophixManager.getInstance().getQueryCount();
        high.findViewById(R.id.patch_layout).performClick();
        MineRun.until(() -> SophixManager.getInstance().getQueryCount() > queries);
        // Advances the main looper by two seconds, two ticks of the one-second polling; the
        // loading dialog must still be showing afterwards.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** Taps the row and returns the text of the log dialog it opens. */
    private static String logShown(Activity high, int row) {
        high.findViewById(row).performClick();
        // The log text is reached by position: the first child of the content frame, then the
        // first child of its second child; a change to the dialog's layout breaks this lookup.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) ((ViewGroup) dialog.getChildAt(1)).getChildAt(0)).getText().toString();
    }
}
