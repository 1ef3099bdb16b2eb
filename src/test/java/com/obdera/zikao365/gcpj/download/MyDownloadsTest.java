/*
 * Follows downloaded videos into 我的下载. The course is listed with its storage line, a video opens
 * the player from its local file, and deleting the chapter clears the rows, the folder and the
 * lists. Both videos are downloaded first, and the paper of v20101 is awaited before the
 * download-more screen closes.
 */
package com.obdera.zikao365.gcpj.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.download.view.activity.DownloadEndActivity;
import com.obdera.zikao365.gcpj.download.view.activity.DownloadMyActivity;
import com.obdera.zikao365.gcpj.player.PlayerRun;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void myDownloadsListTheDownloadedCourseWhoseVideoPlaysOfflineOrIsDeleted() throws Exception {
        Activity main = DownloadRun.logInOnWifi();
        Activity more = DownloadRun.queueVideo("名词的数", "动词的时态");
        assertTrue(DownloadRun.runStartedService());
        assertTrue(DownloadRun.awaitDownloaded("v20101", 10000));
        assertTrue(DownloadRun.awaitDownloaded("v20102", 10000));
        assertTrue(DownloadRun.awaitFile(new File(DownloadPathUtil.getDownloadPath(more), "c201a/v20101/paper.xml"), 10000));
        more.finish();

        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(2).select();
        // Tab index 2 is selected first so that 我的下载 is on screen for this click.
        AppRun.click(main, "我的下载");
        Activity mine = AppRun.follow(3000);
        assertTrue(mine instanceof DownloadMyActivity);
        assertTrue(AppRun.texts(mine).contains("英语（二）精讲班"));
        // StatFs reports 8 GB total and 2 GB free from wifiAndStorage, so used space is 8 − 2 =
        // 6.0G.
        assertTrue(AppRun.texts(mine).contains("已用6.0G，可用2.0G"));

        AppRun.click(mine, "英语（二）精讲班");
        Activity end = AppRun.follow(3000);
        assertTrue(end instanceof DownloadEndActivity);
        // The chapter is expanded by a real touch so that its videos are shown for the click that
        // follows.
        DownloadRun.touch(end, "第一章 词法");
        // Set before the tap, so the player's MediaPlayer gets a ten-minute duration for whatever
        // source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(DownloadRun.media);
        AppRun.click(end, "名词的数");
        ActivityController<CoursePlayerActivity> player = PlayerRun.open(CoursePlayerActivity.class, 3000);
        Intent play = player.get().getIntent();
        // The player must be opened for the downloaded copy of v20101, flagged by these two
        // extras.
        assertTrue(play.getBooleanExtra("isdownload", false));
        assertEquals("v20101", play.getStringExtra("videoID"));
        DownloadRun.assertPlays(player, "c201a/v20101", "cware 30201 video v20101 名词的数");
        PlayerRun.close(player);

        AppRun.click(end, "删除");
        AppRun.settle(300);
        AppRun.click(end, "名词的数");
        end.findViewById(R.id.iv_chapter_checked).performClick(); // then the whole chapter: its two videos
        assertEquals("删除(2)", ((TextView) end.findViewById(R.id.tv_delete_button)).getText().toString());
        end.findViewById(R.id.tv_delete_button).performClick();
        AppRun.settle(1000);
        // After deletion the row and the whole v20101 folder are gone. With nothing left, both the
        // toast and the screen's empty text appear.
        assertNull(DownloadRun.isDownload("v20101"));
        assertFalse(new File(DownloadPathUtil.getDownloadPath(end), "c201a/v20101").exists());
        assertEquals("暂无已下载的视频", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.texts(end).contains("暂无可下载的视频"));
    }
}
