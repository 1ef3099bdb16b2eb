/*
 * Checks that stage papers downloaded from the list open offline, and stop doing so once the
 * downloads are deleted. Helpers tap the title bar image, tap an item in the newest popup, and
 * drop the network. The test downloads all, goes offline and gets the offline-once dialog. It then
 * restores Wi-Fi, deletes all, goes offline again and gets the connect-to-network toast.
 */
package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupWindow;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.questionbank.view.impl.StagePaperListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StagePapersDownloadTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Taps the title bar's download image (the clickable view that holds it). */
    private static void tapDownloadImage(Activity list) {
        View v = list.findViewById(R.id.bar_right_image);
        assertEquals(View.VISIBLE, v.getVisibility());
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    private static void tapInPopup(int id) {
        // Only the popup shown last is used, so this must directly follow the tap that opened it.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(id).performClick();
        AppRun.settle(2000);
    }

    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void downloadedStagePaperOpensOfflineUntilTheDownloadsAreDeleted() throws Exception {
        Activity main = DownloadRun.logInOnWifi();
        StagePaperListActivity.launch(main, "201", "5001", "c201a", "30201");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity list = AppRun.show(Robolectric.buildActivity(StagePaperListActivity.class, open).setup().get());

        tapDownloadImage(list);
        tapInPopup(R.id.tv_download_all);
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        offline();
        DownloadRun.clickRow(list, "第一阶段测验");
        // The dialog's texts are passed as the message, so a failure shows what was on screen.
        assertTrue(DownloadRun.dialogTexts().toString(), DownloadRun.dialogTexts().contains("本试题只允许离线做1次，请安排好时间"));
        DownloadRun.clickInDialog("取消");

        // The network is restored before deleting because offline() left the device with no active
        // network.
        DownloadRun.wifiAndStorage();
        tapDownloadImage(list);
        tapInPopup(R.id.tv_delete_all);
        assertEquals("删除已下载成功", ShadowToast.getTextOfLatestToast());
        offline();
        DownloadRun.clickRow(list, "第一阶段测验");
        // With the paper deleted, opening it offline gives this toast instead of the offline
        // dialog.
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
    }
}
