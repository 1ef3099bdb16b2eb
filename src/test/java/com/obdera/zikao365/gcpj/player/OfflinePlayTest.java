/*
 * Plays v20101 online once so that its lecture paper is fetched, then cuts the network with
 * setActiveNetworkInfo(null) and opens the player again. The player still selects v20101 and shows
 * the no-network message, and PlayerState still holds the paper with its three time nodes.
 */
package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OfflinePlayTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * With the network gone, a video that is not downloaded is not played (the player says why), while
     * its lecture paper, cached when it was shown online, is still there.
     */
    @Test
    public void onlineVideoWithoutNetworkShowsWhy() throws Exception {
        StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        PlayerRun.wifiAndMedia();
        PlayerNavigator.startOnlinePlayer(main, PlayerRun.cware(), false);
        ActivityController<CoursePlayerActivity> c = PlayerRun.open(CoursePlayerActivity.class, 5000);
        // This first online playback is what gets the paper fetched, and the player is closed
        // before the network goes.
        PlayerRun.playing(c.get(), 10000);
        PlayerRun.close(c);

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        PlayerNavigator.startOnlinePlayer(main, PlayerRun.cware(), false);
        Activity player = PlayerRun.open(CoursePlayerActivity.class, 5000).get();
        assertEquals("v20101", PlayerState.getInstance().getVideo().getVideoID());
        assertTrue(AppRun.texts(player).contains("网络不可用，无法播放在线视频"));
        assertEquals(3, PlayerState.getInstance().getPaper().getTimelist().getTimeNodes().size());
    }
}
