/*
 * Damages a downloaded video and checks that 修复 fetches it again. The media provider makes the
 * shadow player fail at once, but only for this file and only while its content still starts with
 * "damaged". Because the provider reads the file on every call, the same provider lets the
 * re-fetched file play. The test then closes and reopens the video twice. The stub server is
 * stopped after each test.
 */
package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.media.MediaPlayer;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.PlayerRun;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class VideoRepairTest {

    /**
     * Runs after every test, so each test starts with its own server.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** With the local proxy on, a damaged video fails to play and offers 修复, which fetches it again: it plays then and at each later open. */
    @Test
    public void repairFetchesTheVideoAgainSoThatItPlaysThenAndLater() throws Exception {
        Activity main = DownloadRun.logInOnWifi();
        File video = new File(DownloadRun.downloadFirstVideo(), "videofile.mp4");
        Files.write(video.toPath(), "damaged".getBytes(StandardCharsets.UTF_8));
        // Each data source gets 600000 ms of media. The error scheduled at offset 0 fails playback
        // at its start, so only the unrepaired file fails.
        DownloadRun.media = source -> { // the device's player fails on the damaged file
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(600_000, 0);
            if (source.equals(DataSource.toDataSource(video.getPath())) && read(video).startsWith("damaged")) {
                info.scheduleErrorAtOffset(0, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return info;
        };
        ActivityController<CoursePlayerActivity> player = DownloadRun.tapInMyDownloads(main, "英语（二）精讲班", "第一章 词法", "名词的数");
        // Gives the failure time to show the 修复 offer before the click.
        AppRun.settle(1000);
        AppRun.click(player.get(), "修复");
        DownloadRun.assertPlays(player, "c201a/v20101", "cware 30201 video v20101 名词的数");
        assertEquals("修复完成", ShadowToast.getTextOfLatestToast());
        // Two more opens show the repair lasts beyond the player that made it.
        for (int open = 0; open < 2; open++) {
            PlayerRun.close(player);
            player = DownloadRun.tapInMyDownloads(main, "英语（二）精讲班", "第一章 词法", "名词的数");
            DownloadRun.assertPlays(player, "c201a/v20101", "cware 30201 video v20101 名词的数");
        }
    }

    /**
     * Wraps IOException in an unchecked exception, so the provider lambda above can call this
     * without a try block.
     */
    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
