package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownloadMoreTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void checkedVideoIsFetchedFromTheServerAndStoredScrambledWithItsPaper() throws Exception {
        DownloadRun.logInOnWifi();
        Activity more = DownloadRun.queueVideo("名词的数");
        assertTrue(AppRun.texts(more).containsAll(Arrays.asList("第一章 词法", "动词的时态", "第二章 句法")));
        assertEquals("0", DownloadRun.isDownload("v20101"));
        assertEquals(null, DownloadRun.isDownload("v20102"));

        assertTrue(DownloadRun.runStartedService());
        assertTrue(DownloadRun.awaitDownloaded("v20101", 10000));
        File dir = new File(DownloadPathUtil.getDownloadPath(more), "c201a/v20101");
        assertTrue(DownloadRun.awaitFile(new File(dir, "timepoint.xml"), 10000));
        assertTrue(DownloadRun.awaitFile(new File(dir, "paper.xml"), 10000));
        String[] files = dir.list();
        Arrays.sort(files);
        assertArrayEquals(new String[]{"paper.xml", "timepoint.xml", "videofile.mp4"}, files);
        String head = new String(Files.readAllBytes(new File(dir, "videofile.mp4").toPath()), 0, 40, StandardCharsets.ISO_8859_1);
        assertFalse(head.startsWith("cware 30201"));
    }
}
