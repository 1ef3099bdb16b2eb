package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.playback.CourseAudioService;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioLessonTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A lesson played as audio by the music service: its notification shows it playing, and its pause action pauses it. */
    @Test
    public void audioLessonPlaysAndPausesFromItsNotification() throws Exception {
        StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        PlayerRun.wifiAndMedia();
        PlayerNavigator.startOnlinePlayer(main, PlayerRun.cware(), false);
        ActivityController<CoursePlayerActivity> player = PlayerRun.open(CoursePlayerActivity.class, 5000);
        VideoBean video = PlayerState.getInstance().getVideo();
        PlayerRun.close(player);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAudioUrl()), new ShadowMediaPlayer.MediaInfo(600_000, 0));

        CourseAudioService.start(main, PlayerRun.cware(), video);
        Intent start;
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(CourseAudioService.class.getName()));
        CourseAudioService service = Robolectric.buildService(CourseAudioService.class, start).create().startCommand(0, 1).get();
        PlayerRun.play(1500);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("名词的数", shadowOf(shown).getContentTitle().toString());
        assertEquals("正在播放", shadowOf(shown).getContentText().toString());

        shown.actions[1].actionIntent.send();
        PlayerRun.play(500);
        shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("已暂停", shadowOf(shown).getContentText().toString());
        assertTrue("播放".contentEquals(shown.actions[1].title));
    }
}
