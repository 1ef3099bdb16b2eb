/*
 * Turns on the play-debug checkbox in the more-play-settings screen opened from Mine's
 * SettingActivity. It then opens the course player and taps its address control, which starts
 * PlayerUrlActivity. That screen's SD field must show the HLS address of v20101, the first video.
 */
package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.mine.view.impl.SettingActivity;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.player.view.impl.PlayerUrlActivity;
import com.obdera.zikao365.gcpj.player.view.impl.SettingPlayMoreActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayUrlTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Mine's settings → more play settings: the address button turned on; in the player it opens the play-URL screen with the video's HLS address. */
    @Test
    public void debugSettingShowsThePlayAddressOfTheVideo() throws Exception {
        StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        PlayerRun.wifiAndMedia();
        // SettingActivity is built directly rather than reached from the main screen.
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_set_play_more).performClick();
        Activity more = PlayerRun.open(SettingPlayMoreActivity.class, 3000).get();
        CheckBox debug = more.findViewById(R.id.play_debug);
        // The checkbox starts unchecked, so one click turns it on before the player opens.
        assertTrue(!debug.isChecked());
        debug.performClick();

        PlayerNavigator.startOnlinePlayer(main, PlayerRun.cware(), false);
        Activity player = PlayerRun.open(CoursePlayerActivity.class, 5000).get();
        // AppRun.click taps the view showing this text, and PlayerRun.open then builds the screen
        // the tap asked for.
        AppRun.click(player, "地址");
        Activity urls = PlayerRun.open(PlayerUrlActivity.class, 3000).get();
        assertEquals("http://class.zikao365.com/hls/30201/v20101.m3u8",
                ((TextView) urls.findViewById(R.id.video_sd_url)).getText().toString());
    }
}
