/*
 * Starts the course player 592 s into v20101, whose registered length is 600 s, so about eight
 * seconds remain. It polls the player's shown texts until the next video's announcement appears,
 * then waits until PlayerState's current video becomes v20102 and checks that the media player
 * plays v20102's HLS address.
 */
package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AutoNextTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** In a video's last ten seconds the next one is announced with its countdown; at the end it plays. */
    @Test
    public void announcesAndPlaysTheNextVideoAtTheEnd() throws Exception {
        StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        PlayerRun.wifiAndMedia();
        PlayerNavigator.startPlayerWithPosition(main, PlayerRun.cware(), "v20101", 592);
        Activity player = PlayerRun.open(CoursePlayerActivity.class, 5000).get();
        PlayerRun.playing(player, 10000);
        boolean announced = false;
        // 20 steps of 250 ms give the announcement about 5 s to appear.
        for (int i = 0; i < 20 && !announced; i++) {
            PlayerRun.play(250);
            announced = AppRun.texts(player).stream().anyMatch(t -> t.startsWith("即将播放：动词的时态（"));
        }
        assertTrue(announced);

        // Up to 60 steps of 250 ms, about 15 s, for the player to finish v20101 and switch to
        // v20102.
        for (int i = 0; i < 60 && !"v20102".equals(PlayerState.getInstance().getVideo().getVideoID()); i++) PlayerRun.play(250);
        assertEquals("v20102", PlayerState.getInstance().getVideo().getVideoID());
        // playing throws if the media does not start within 10 s, so the data source is read only
        // from a playing player.
        MediaPlayer media = PlayerRun.playing(player, 10000);
        assertEquals(DataSource.toDataSource("http://class.zikao365.com/hls/30201/v20102.m3u8"), shadowOf(media).getDataSource());
    }
}
