package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoRepairTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A local play error (the ciphered file gone) offers 修复, which fetches the video again so that it plays. */
    @Test
    public void repairFetchesTheVideoAgainSoThatItPlays() throws Exception {
        Activity main = DownloadRun.logInOnWifi();
        DownloadRun.localProxyOff();
        assertTrue(new File(DownloadRun.downloadFirstVideo(), "videofile.dat").delete());
        ActivityController<CoursePlayerActivity> player = DownloadRun.tapInMyDownloads(main, "英语（二）精讲班", "第一章 词法", "名词的数");
        AppRun.click(player.get(), "修复");
        DownloadRun.assertPlays(player, "c201a/v20101", "cware 30201 video v20101 名词的数");
        assertEquals("修复完成", ShadowToast.getTextOfLatestToast());
    }
}
