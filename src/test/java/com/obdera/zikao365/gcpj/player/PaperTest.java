/*
 * Checks the lecture paper in two ways. With the player started at 177 s into v20101, the paper
 * from PlayerState has three time nodes and its div id moves to the next section as playback goes
 * on. The settings pane's size and night buttons change both the paper and the stored
 * PlayerSettings. A second test calls PaperHtmlUtil.rewriteHtml directly to check how image
 * addresses are rewritten.
 */
package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.classplayer.paper.PaperHtmlUtil;
import com.obdera.player.settings.PlayerSettings;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.player.view.impl.PlayerRightTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaperTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The lecture paper comes from the server and follows the video to its next section; the settings pop-up sizes and colours it. */
    @Test
    public void paperFollowsTheVideoAndTakesTheSettings() throws Exception {
        StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        PlayerRun.wifiAndMedia();
        // Starting at 177 s puts the next section's boundary close ahead. The loop below allows up
        // to 12 × 500 ms, or 6 s, to reach n201012.
        PlayerNavigator.startPlayerWithPosition(main, PlayerRun.cware(), "v20101", 177);
        Activity player = PlayerRun.open(CoursePlayerActivity.class, 5000).get();
        DLPaperForClass paper = PlayerState.getInstance().getPaper();
        assertEquals(3, paper.getTimelist().getTimeNodes().size());
        for (int i = 0; i < 12 && !"n201012".equals(paper.getDivID()); i++) PlayerRun.play(500);
        assertEquals("n201012", paper.getDivID());

        player.findViewById(R.id.iv_f_setting).performClick();
        Activity settings = PlayerRun.open(PlayerRightTabActivity.class, 3000).get();
        // The big size button sets 130 on the live paper and stores it in PlayerSettings. The idle
        // lets that change be applied first.
        settings.findViewById(R.id.tsize_big_btn).performClick();
        AppRun.idle();
        assertEquals(130, paper.getFontSize());
        assertEquals(130, PlayerSettings.getInstance().getPaperSize());
        // Night mode stores a dark background with grey text in PlayerSettings.
        settings.findViewById(R.id.paper_night_btn).performClick();
        assertEquals("#222222", PlayerSettings.getInstance().getPaperColor());
        assertEquals("#777777", PlayerSettings.getInstance().getPaperTextColor());
    }

    /** An old-format paper shows its pictures from a two-letter folder and from an https address. */
    @Test
    public void oldPaperKeepsItsPictures() {
        // The relative src under a two-letter folder becomes base host + cware path + "/kcjzjy/" +
        // src, in single quotes. The https src keeps its address and loses its quotes.
        String html = PaperHtmlUtil.rewriteHtml("<img src=\"im/a.gif\"><img src=\"https://img.example/b.jpg\">",
                "/c201a", "http://class.zikao365.com");
        assertTrue(html, html.contains("<img src='http://class.zikao365.com/c201a/kcjzjy/im/a.gif'>"));
        assertTrue(html, html.contains("<img src=https://img.example/b.jpg>"));
    }
}
