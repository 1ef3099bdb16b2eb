/*
 * Checks that a queued video stops when external storage runs short. The test queues one video on
 * Wi-Fi, opens the downloading list and cuts free space. It then runs the download service the app
 * asked for and expects: the row shows 已暂停 instead of 等待中, the download_video row stays at "0",
 * and no video file is on disk.
 */
package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadErrorTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void downloadWithoutRoomStopsAndWaitsPausedInTheDownloadingList() throws Exception {
        DownloadRun.logInOnWifi();
        Activity more = DownloadRun.queueVideo("名词的数");
        more.findViewById(R.id.rl_left_Layout).performClick();
        Activity list = AppRun.follow(3000);
        assertTrue(AppRun.texts(list).contains("等待中"));

        // 100 MB left: below the 300 MB the service asks for
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 * 1024 * 256, 100 * 256, 100 * 256);
        // Space is cut only after queueing, so the queue step still sees the 2 GB free set at
        // log-in. Only the service run meets the shortage.
        assertTrue(DownloadRun.runStartedService());
        AppRun.settle(2000);

        List<String> shown = AppRun.texts(list);
        assertTrue(shown.toString(), shown.contains("已暂停") && !shown.contains("等待中"));
        assertEquals("0", DownloadRun.isDownload("v20101"));
        assertFalse(new File(DownloadPathUtil.getDownloadPath(list), "c201a/v20101/videofile.mp4").exists());
    }
}
