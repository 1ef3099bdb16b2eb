package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.media.MediaPlayer;

import com.obdera.stub.server.PlayerHandlers;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoursePlayerTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * As the courseware list opens it: chapters from the server, the first video over HLS; on exit its
     * position and study time go to the server; the next time it resumes there and shows the time learned.
     */
    @Test
    public void playsTheCoursewareOnlineAndResumesWhereItStopped() throws Exception {
        StubServer server = StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        PlayerRun.wifiAndMedia();
        PlayerNavigator.startOnlinePlayer(main, PlayerRun.cware(), false);
        ActivityController<CoursePlayerActivity> c = PlayerRun.open(CoursePlayerActivity.class, 5000);
        assertTrue(AppRun.texts(c.get()).containsAll(java.util.Arrays.asList("第一章 词法", "名词的数", "动词的时态", "已学：00:00")));
        MediaPlayer media = PlayerRun.playing(c.get(), 10000);
        PlayerRun.play(3000);
        int stoppedAt = media.getCurrentPosition() / 1000;
        assertTrue(stoppedAt >= 2);
        PlayerRun.close(c);
        assertEquals(stoppedAt, PlayerHandlers.savedPosition(server.store(), "zk_student", "v20101"));

        PlayerNavigator.startOnlinePlayer(main, PlayerRun.cware(), false);
        c = PlayerRun.open(CoursePlayerActivity.class, 5000);
        List<String> shown = AppRun.texts(c.get());
        String learned = shown.get(shown.indexOf("名词的数") + 2);
        assertTrue(learned, learned.startsWith("已学：") && !learned.equals("已学：00:00"));
        media = PlayerRun.playing(c.get(), 10000);
        PlayerRun.play(500);
        assertTrue(media.getCurrentPosition() / 1000 >= stoppedAt);

        // The surface comes up late: while it waits, the player keeps one retry pending, not more each tick.
        PlayerRun.close(c);
        PlayerNavigator.startOnlinePlayer(main, PlayerRun.cware(), false);
        c = Robolectric.buildActivity(CoursePlayerActivity.class, PlayerRun.playUntilStarted(CoursePlayerActivity.class, 5000)).setup();
        PlayerRun.play(7000);
        assertEquals(1, PlayerRun.pendingRetries(c.get()));
        PlayerRun.surface(c.get(), true);
        PlayerRun.playing(c.get(), 10000);
    }
}
