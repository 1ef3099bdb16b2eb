package com.obdera.zikao365.gcpj.download;

import android.app.Activity;

import com.obdera.stub.server.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocalProxyOffPlayTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** With the local proxy off (mine → 设置 → 更多播放设置), the first tap on a downloaded video plays it. */
    @Test
    public void firstTapPlaysTheDownloadedVideo() throws Exception {
        Activity main = DownloadRun.logInOnWifi();
        DownloadRun.localProxyOff();
        DownloadRun.downloadFirstVideo();
        DownloadRun.assertPlays(DownloadRun.tapInMyDownloads(main, "英语（二）精讲班", "第一章 词法", "名词的数"),
                "c201a/v20101", "cware 30201 video v20101 名词的数");
    }
}
