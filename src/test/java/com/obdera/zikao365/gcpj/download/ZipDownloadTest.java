/*
 * Downloads a video that is offered only as a zip and plays it offline. The test goes from the
 * study tab through 考试内容 to the course's player and its 下载 pane. After the download service has
 * run, the video's folder must hold just the unpacked videofile.mp4. With the active network
 * removed, the video must still play from 我的下载.
 */
package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.PlayerRun;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.player.view.impl.PlayerBottomTabActivity;
import com.obdera.zikao365.gcpj.study.StudyRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ZipDownloadTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * 考试内容 → 近现代史精讲班 → the player's 下载 pane: a video offered only as a zip is downloaded,
     * unzipped in its folder and, with the network gone, played from 我的下载.
     */
    @Test
    public void zipOnlyVideoIsUnzippedAndPlaysOffline() throws Exception {
        // Started first, so the study tab loads its subjects from it.
        StubServer.start();
        Activity main = StudyRun.studyTab();
        DownloadRun.wifiAndStorage();
        // Playback in this test gets its media info from DownloadRun.media.
        ShadowMediaPlayer.setMediaInfoProvider(DownloadRun.media);
        // Row 1 of the subject list holds the 考试内容 entry tapped here.
        StudyRun.click(StudyRun.rowView(main.findViewById(R.id.lrv_subject_list), 1), "考试内容");
        Activity content = AppRun.follow(5000);
        StudyRun.waitFor(content, "近现代史精讲班");
        AppRun.click(content, "近现代史精讲班");
        Activity player = PlayerRun.open(CoursePlayerActivity.class, 5000).get();
        AppRun.click(player, "下载");
        Activity pane = StudyRun.opened(PlayerBottomTabActivity.class);
        AppRun.click(pane, "真题精讲");
        pane.findViewById(R.id.tv_download).performClick();
        AppRun.settle(1500);
        // The download runs as a started service, which the test must run itself. The next line
        // waits up to 10 s for v20303 to finish.
        assertTrue(DownloadRun.runStartedService());
        assertTrue(DownloadRun.awaitDownloaded("v20303", 10000));
        File dir = new File(DownloadPathUtil.getDownloadPath(main), "c202a/v20303");
        // Exactly one entry is allowed, so the zip must be gone once it is unpacked.
        assertArrayEquals(new String[]{"videofile.mp4"}, dir.list());

        // A null active network makes the device offline, so the video can only play from the
        // local file.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DownloadRun.assertPlays(DownloadRun.tapInMyDownloads(main, "近现代史精讲班", "第一章 反对外国侵略的斗争", "真题精讲"),
                "c202a/v20303", "cware 30203 video v20303 真题精讲 (video)");
    }
}
