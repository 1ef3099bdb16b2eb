/*
 * Opens the study tab's exam-content screen and plays two stages in the course player. Each video
 * is identified by the HLS data source the player's MediaPlayer was given. The second stage, with
 * no saved position, must start v20103. After that player is closed, the first stage must list its
 * title and video names and start v20101.
 */
package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.study.StudyRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StagePlayTest {
    /**
     * Base of the stubbed HLS playlists; each expected source is this plus the video id and
     * ".m3u8".
     */
    private static final String HLS = "http://class.zikao365.com/hls/30201/";

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** 考试内容 → a stage: with no saved position the stage's first video plays; a past stage lists and plays its videos too. */
    @Test
    public void aStagePlaysItsFirstVideoAndAPastStageItsVideos() throws Exception {
        StubServer.start();
        Activity tab = StudyRun.studyTab();
        PlayerRun.wifiAndMedia();
        AppRun.click(tab, "考试内容");
        Activity content = AppRun.follow(5000);
        // Waits until the last stage's label is on screen, so the stage list has loaded before any
        // stage is tapped.
        StudyRun.waitFor(content, "第三阶段");
        AppRun.click(content, "第二阶段");
        ActivityController<CoursePlayerActivity> c = PlayerRun.open(CoursePlayerActivity.class, 5000);
        // Compared as Robolectric DataSource values built from the same URL string, which is how
        // the shadow MediaPlayer reports what it was given.
        assertEquals(DataSource.toDataSource(HLS + "v20103.m3u8"), shadowOf(PlayerRun.playing(c.get(), 10000)).getDataSource());
        PlayerRun.close(c);

        AppRun.click(content, "第一阶段");
        c = PlayerRun.open(CoursePlayerActivity.class, 5000);
        // A past stage shows its own title and the names of its videos on the player screen.
        assertTrue(AppRun.texts(c.get()).containsAll(Arrays.asList("第一阶段", "名词的数", "动词的时态")));
        assertEquals(DataSource.toDataSource(HLS + "v20101.m3u8"), shadowOf(PlayerRun.playing(c.get(), 10000)).getDataSource());
    }
}
