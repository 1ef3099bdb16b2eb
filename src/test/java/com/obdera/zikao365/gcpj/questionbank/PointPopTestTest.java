/*
 * Drives DoQuestionActivity in point-test mode with one locally stored question, then checks the
 * submit and the result handed back to the player. The question is saved through VideoQuestionDao
 * under 30201 and v20101 before the screen is launched for point test 9001. After the answer is
 * submitted to the stub server, three things show it was accepted and passed: the toast, the empty
 * offline store and the absence of "study again". Continue then finishes with result code 201 and
 * type 210.
 */
package com.obdera.zikao365.gcpj.questionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.player.model.cache.VideoQuestionDao;
import com.obdera.zikao365.gcpj.player.model.entity.QuestionsListBean;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;
import com.obdera.zikao365.gcpj.questionbank.view.impl.DoQuestionLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PointPopTestTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A video's point test (mode 113): one stored question, answered and submitted; "continue" returns 210 to the player. */
    @Test
    public void pointTestIsSubmittedAndReturnsToThePlayer() throws Exception {
        StubServer.start();
        Activity main = QBankRun.main();
        // The question as the download of a courseware keeps it for its point test 9001.
        QuestionsListBean q = new QuestionsListBean();
        q.setQuestionID("301");
        q.setPointTestID("9001");
        // A single-choice question whose right answer is B, with two options, A and B.
        q.setQuestionStr("{\"questionID\":\"301\",\"quesTypeID\":1,\"content\":\"The plural of child is ____.\",\"answer\":\"B\","
                + "\"score\":1,\"parentID\":0,\"viewTypeName\":\"单选题\",\"optionList\":["
                + "{\"questionID\":\"301\",\"quesValue\":\"A\",\"quesOption\":\"childs\",\"sequence\":1},"
                + "{\"questionID\":\"301\",\"quesValue\":\"B\",\"quesOption\":\"children\",\"sequence\":2}]}");
        VideoQuestionDao.saveQuestion("30201", "v20101", q);

        // c201a and 9001 are the same courseware and point-test ids that the stored question and
        // the stubbed results use.
        Activity test = QBankRun.start(QBankRun.launched(() -> DoQuestionLauncher.startDoQuestionForResult(main, "1", "c201a", "9001")));
        // B is the stored right answer, so the test is passed.
        QBankRun.choose(test, "B");
        AppRun.click(test, "提交");
        AppRun.settle(1500);
        assertEquals("答案已接收", ShadowToast.getTextOfLatestToast());          // the server took it
        assertEquals(0, QuestionBankDao.getInstance().getPointPopResults().size()); // nothing kept offline
        List<String> shown = AppRun.texts(test);
        assertTrue(shown.contains("您的答案：B") && !shown.contains("重学该章")); // passed: no "study again"
        AppRun.click(test, "继续学习");
        // The player reads result code 201; type 210 marks "continue", where PointTestTest's
        // "study again" path carries 211.
        assertEquals(201, shadowOf(test).getResultCode());
        assertEquals(210, shadowOf(test).getResultIntent().getIntExtra("INTENT_TYPE_POINT_TEST", 0));
    }
}
