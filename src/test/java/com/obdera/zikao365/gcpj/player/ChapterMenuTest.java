/*
 * Opens the course player on its first video and taps the chapter button, which starts
 * PlayerRightTabActivity. Tapping the second video's title there closes the menu, and the test
 * checks that the media player now plays v20102's HLS address. The test then sets the music stream
 * volume to 7, opens the settings pane through the same activity class, and checks that opening it
 * left the volume at 7.
 */
package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.player.view.impl.PlayerRightTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChapterMenuTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The player's chapter menu lists the course's videos; a tap on one closes the menu and plays it. */
    @Test
    public void aTapInTheChapterMenuPlaysThatVideo() throws Exception {
        StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        PlayerRun.wifiAndMedia();
        PlayerNavigator.startOnlinePlayer(main, PlayerRun.cware(), false);
        Activity player = PlayerRun.open(CoursePlayerActivity.class, 5000).get();
        PlayerRun.playing(player, 10000);

        // PlayerRun.open waits for the menu's start intent and builds the activity from it, since
        // Robolectric does not launch started activities by itself.
        player.findViewById(R.id.iv_f_chapter).performClick();
        Activity menu = PlayerRun.open(PlayerRightTabActivity.class, 3000).get();
        AppRun.click(menu, "动词的时态");
        // The menu finishes itself on the tap, before the player has switched videos.
        assertTrue(menu.isFinishing());
        PlayerRun.play(1000);
        assertEquals(DataSource.toDataSource("http://class.zikao365.com/hls/30201/v20102.m3u8"),
                shadowOf(PlayerRun.playing(player, 10000)).getDataSource());

        // Opening the player's settings pane shows the media volume and leaves it as it was.
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 set the volume without showing any volume UI.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        player.findViewById(R.id.iv_f_setting).performClick();
        // The settings pane opens through PlayerRightTabActivity too. Only its creation matters
        // here, so the returned controller is not used.
        PlayerRun.open(PlayerRightTabActivity.class, 3000);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
