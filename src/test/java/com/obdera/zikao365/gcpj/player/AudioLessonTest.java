/*
 * Plays a lesson through CourseAudioService under Robolectric and StubServer. The course player is
 * opened and closed only to load the lesson's VideoBean into PlayerState, then the service is
 * built by hand from the start intent the app queued. Each audio URL is registered with
 * ShadowMediaPlayer at 600 000 ms so it can prepare and play. The test reads the service's last
 * foreground notification for its title, status and action buttons, and sends those actions'
 * PendingIntents to drive the service. The second lesson goes to the same ServiceController, so
 * the same service instance gets a new start command.
 */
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
import com.obdera.zikao365.gcpj.study.entities.Cware;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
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
        // The activity returned after login serves as the context that starts the player and the
        // service.
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        PlayerRun.wifiAndMedia();
        PlayerNavigator.startOnlinePlayer(main, PlayerRun.cware(), false);
        ActivityController<CoursePlayerActivity> player = PlayerRun.open(CoursePlayerActivity.class, 5000);
        VideoBean video = PlayerState.getInstance().getVideo();
        PlayerRun.close(player);
        // MediaInfo takes a duration of 600 000 ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getAudioUrl()), new ShadowMediaPlayer.MediaInfo(600_000, 0));

        CourseAudioService.start(main, PlayerRun.cware(), video);
        Intent start;
        // getNextStartedService removes intents from the queue one by one, so this loop skips
        // other services the app started before this one.
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(CourseAudioService.class.getName()));
        // startCommand(0, 1) delivers the intent with flags 0 and start id 1.
        ServiceController<CourseAudioService> controller = Robolectric.buildService(CourseAudioService.class, start).create().startCommand(0, 1);
        CourseAudioService service = controller.get();
        // 1500 ms of wall-clock playback lets the service prepare the audio and post its
        // foreground notification.
        PlayerRun.play(1500);
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("名词的数", shadowOf(shown).getContentTitle().toString());
        assertEquals("正在播放", shadowOf(shown).getContentText().toString());

        // actions[1] is the play/pause toggle. Sending it while playing pauses the audio, and the
        // button's title then turns to the play label.
        shown.actions[1].actionIntent.send();
        PlayerRun.play(500);
        shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("已暂停", shadowOf(shown).getContentText().toString());
        assertTrue("播放".contentEquals(shown.actions[1].title));

        // A lesson of another course restarts the service: "previous" then has nothing to go back to, and the lesson stays.
        Cware other = PlayerRun.cware();
        // The copy keeps courseware 30201's other fields and changes only the ids and class name
        // to those of course 30202.
        other.setCwareID("30202");
        other.setCwID("c201b");
        other.setCwClassName("英语（二）串讲班");
        for (String v : new String[] {"v20201", "v20202"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://class.zikao365.com/hls/30202/" + v + ".m3u8"),
                    new ShadowMediaPlayer.MediaInfo(600_000, 0));
        }
        PlayerNavigator.startOnlinePlayer(main, other, false);
        player = PlayerRun.open(CoursePlayerActivity.class, 5000);
        VideoBean lesson = PlayerState.getInstance().getVideo();
        PlayerRun.close(player);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(lesson.getAudioUrl()), new ShadowMediaPlayer.MediaInfo(600_000, 0));
        CourseAudioService.start(main, other, lesson);
        do {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(CourseAudioService.class.getName()));
        // Start id 2 on the same controller makes the running service handle the other course's
        // lesson.
        controller.withIntent(start).startCommand(0, 2);
        PlayerRun.play(1000);
        // actions[0] is "previous". After the restart with the other course it must leave the
        // title on the lesson just started.
        shadowOf(service).getLastForegroundNotification().actions[0].actionIntent.send();
        PlayerRun.play(500);
        shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(lesson.getVideoName(), shadowOf(shown).getContentTitle().toString());
    }
}
