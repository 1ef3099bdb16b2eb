/*
 * Plays a course video from a saved position up to a point test and checks the hand-off to the
 * question screen and back. The player is started at 116 s of v20101. Within the 10 s wait it must
 * pause at 120 s and start DoQuestionActivity with test t2011 and cmd 113. Robolectric only
 * records started activities, so the question screen is built by hand from that intent. It is then
 * answered, and its result code and intent are fed back to the player's controller, which must
 * resume near 60 s.
 */
package com.obdera.zikao365.gcpj.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.questionbank.view.impl.doquesitons.DoQuestionActivity;
import com.obdera.zikao365.gcpj.study.StudyRun;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PointTestTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** At a point test's time the question screen opens (cmd 113) with the question's options; answered and back, play goes on from there. */
    @Test
    public void pointTestOpensTheQuestionAndPlayGoesOnAfter() throws Exception {
        StubServer.start();
        Activity main = AppRun.logIn(AppRun.openLoginFor("自考365"), "zk_student", "study365");
        PlayerRun.wifiAndMedia();
        // Starts at 116 s, four seconds before the point test that the assertions below expect at
        // 120 s.
        PlayerNavigator.startPlayerWithPosition(main, PlayerRun.cware(), "v20101", 116);
        ActivityController<CoursePlayerActivity> c = PlayerRun.open(CoursePlayerActivity.class, 5000);
        Intent question = PlayerRun.playUntilStarted(DoQuestionActivity.class, 10000);
        assertNotNull(question);
        assertEquals("t2011", question.getStringExtra("POPUP_ARGS_TEST_ID"));
        assertEquals(113, question.getIntExtra("cmd", 0));
        MediaPlayer media = PlayerRun.media(c.get());
        assertFalse(media.isPlaying());
        // The position is in ms and integer division gives whole seconds, so any value from 120000
        // to 120999 passes.
        assertEquals(120, media.getCurrentPosition() / 1000);

        PlayerRun.behind(c);
        // "study the section again": the question screen answers 201 with type 211, the player goes back to the point's back time
        Activity questions = Robolectric.buildActivity(DoQuestionActivity.class, question).setup().get();
        AppRun.settle(1500);
        assertTrue(StudyRun.waitFor(questions, "B").containsAll(Arrays.asList("A", "B", "C", "D"))); // the options of the question on show
        AppRun.click(questions, "B");
        AppRun.click(questions, "提交");
        AppRun.settle(1500);
        assertTrue(AppRun.texts(questions).contains("您的答案：B"));
        questions.findViewById(R.id.tv_study_again).performClick();
        // The result code and intent that Robolectric's shadow recorded after the "study again"
        // tap go back to the player as the result for the question intent.
        PlayerRun.backWith(c, question, shadowOf(questions).getResultCode(), shadowOf(questions).getResultIntent());
        int at = PlayerRun.playing(c.get(), 5000).getCurrentPosition() / 1000;
        // Whole seconds 60 to 62 pass, which leaves room for a little play after the seek back to
        // the point's back time.
        assertTrue("at " + at, at >= 60 && at < 63);
    }
}
