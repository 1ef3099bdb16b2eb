/*
 * Drives the course player's bottom tabs end to end under Robolectric against the stub server. The
 * test logs in, opens the online player for the stubbed courseware, then taps three tabs in turn
 * and checks the screen each one starts. The server is started inside the test and stopped by the
 * @After hook.
 */
package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.download.view.fragment.DownloadListFragment;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqAskActivity;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.player.view.impl.PlayerBottomTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTabsTest {

    /**
     * JUnit runs this even when an assertion fails, so a failed test does not leave the stub
     * server running for the next test class.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The player's tabs hand on: download pane with the course's chapters, the lecture Q&A, and asking about the playing video. */
    @Test
    public void tabsOpenTheDownloadPaneTheLectureQaAndAsking() throws Exception {
        StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        PlayerRun.wifiAndMedia();
        PlayerNavigator.startOnlinePlayer(main, PlayerRun.cware(), false);
        Activity player = PlayerRun.open(CoursePlayerActivity.class, 5000).get();

        // The download and Q&A tabs both start PlayerBottomTabActivity. The download tab is told
        // apart by the DownloadListFragment class in download_view and by the chapter title it
        // lists.
        AppRun.click(player, "下载");
        FragmentActivity pane = PlayerRun.open(PlayerBottomTabActivity.class, 3000).get();
        assertTrue(pane.getSupportFragmentManager().findFragmentById(R.id.download_view) instanceof DownloadListFragment);
        assertTrue(AppRun.texts(pane).contains("第一章 词法"));

        AppRun.click(player, "答疑");
        FragmentActivity qa = PlayerRun.open(PlayerBottomTabActivity.class, 3000).get();
        // The Q&A check only asks that the download_view container holds some fragment, whatever
        // its class.
        assertNotNull(qa.getSupportFragmentManager().findFragmentById(R.id.download_view));

        // Asking does not go through the bottom-tab screen; the test only checks that an
        // FaqAskActivity intent is started within the wait.
        AppRun.click(player, "提问");
        assertNotNull(PlayerRun.playUntilStarted(FaqAskActivity.class, 3000));
    }
}
