package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ZipDownloadTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A video offered only as a zip is downloaded, unzipped in its folder and, with the network gone, played. */
    @Test
    public void zipOnlyVideoIsUnzippedAndPlaysOffline() throws Exception {
        Activity main = DownloadRun.logInOnWifi();
        Cware cware = DownloadRun.course();
        cware.setCwID("c201b");
        cware.setCwareID("30202");
        cware.setCwClassName("英语（二）串讲班");
        DownloadRun.queueVideo(cware, "真题精讲");
        assertTrue(DownloadRun.runStartedService());
        assertTrue(DownloadRun.awaitDownloaded("v20203", 10000));
        File dir = new File(DownloadPathUtil.getDownloadPath(main), "c201b/v20203");
        assertArrayEquals(new String[]{"videofile.mp4"}, dir.list());

        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DownloadRun.assertPlays(DownloadRun.tapInMyDownloads(main, "英语（二）串讲班", "串讲第一讲", "真题精讲"),
                "c201b/v20203", "cware 30202 video v20203 真题精讲 (video)");
    }
}
