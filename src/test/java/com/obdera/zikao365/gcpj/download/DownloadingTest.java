/*
 * Walks the downloading list through deleting a queued video, pausing all, and restarting on
 * mobile data under the Wi-Fi-only setting. While the setting is on, restarting shows only a
 * notice. Once its checkbox is toggled off, restarting asks for confirmation, and confirming lets
 * the service finish the remaining video.
 */
package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.download.view.activity.DownloadingActivity;
import com.obdera.zikao365.gcpj.mine.view.impl.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadingTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void deletedVideoLeavesTheListAndAPausedOneStartsAgainOnMobileDataOnlyAfterWifiOnlyIsOffAndTheUserConfirms() throws Exception {
        DownloadRun.logInOnWifi();
        Activity more = DownloadRun.queueVideo("名词的数", "动词的时态");
        more.findViewById(R.id.rl_left_Layout).performClick();
        Activity list = AppRun.follow(3000);
        assertTrue(list instanceof DownloadingActivity);
        assertTrue(AppRun.texts(list).contains("名词的数"));

        AppRun.click(list, "删除");
        // In delete mode a row tap selects it. The delete button then removes both the list row
        // and its download_video row.
        DownloadRun.clickRow(list, "动词的时态");
        list.findViewById(R.id.tv_delete_button).performClick();
        AppRun.settle(1000);
        assertFalse(AppRun.texts(list).contains("动词的时态"));
        assertNull(DownloadRun.isDownload("v20102"));
        AppRun.click(list, "取消");

        AppRun.click(list, "全部暂停");
        AppRun.settle(1000);
        DownloadRun.mobileData();
        AppRun.click(list, "全部开始");
        // dialogTexts is empty when no dialog is showing, so this also fails if 全部开始 started
        // without asking.
        assertTrue(DownloadRun.dialogTexts().contains("已设置仅在Wi-Fi下下载，可在设置中修改"));
        DownloadRun.clickInDialog("知道了");

        Activity settings = AppRun.launch(SettingActivity.class);
        ((CheckBox) settings.findViewById(R.id.cb_set_down_net)).performClick();
        AppRun.click(list, "全部开始");
        assertTrue(DownloadRun.dialogTexts().contains("当前不是Wi-Fi网络，继续下载将使用移动数据流量"));
        DownloadRun.clickInDialog("继续下载");
        AppRun.settle(1000);

        assertTrue(DownloadRun.runStartedService());
        assertTrue(DownloadRun.awaitDownloaded("v20101", 10000));
        AppRun.settle(500);
        // v20101 was the only queued video left, so once it is done the list falls back to its
        // empty text.
        assertTrue(AppRun.texts(list).contains("暂无正在下载的视频"));
        assertFalse(AppRun.texts(list).contains("名词的数"));

        // Wi-Fi-only on again: a video queued on Wi-Fi is not fetched once the device is on mobile data.
        ((CheckBox) settings.findViewById(R.id.cb_set_down_net)).performClick();
        // Wi-Fi is restored before queueing because mobileData was still in effect. The network
        // switches to mobile only after the video is queued.
        DownloadRun.wifiAndStorage();
        DownloadRun.queueVideo("动词的时态");
        DownloadRun.mobileData();
        assertTrue(DownloadRun.runStartedService());
        // This wait is expected to time out, so this step takes the full five seconds.
        assertFalse(DownloadRun.awaitDownloaded("v20102", 5000));
    }
}
