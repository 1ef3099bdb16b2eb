/*
 * Leaves a practice paper half done, resumes it from the records' unfinished tab, submits it, then
 * reviews the finished record. The paper screen is taken with its controller, so the test can
 * drive pause, stop and destroy after leaving, and the screen's lifecycle ends before the records
 * screen opens. The answer A given before leaving must count as right after resuming. The server's
 * record must then show a score of 2 and that answer in review.
 */
package com.obdera.zikao365.gcpj.questionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.questionbank.view.impl.QuesSetsActivity;
import com.obdera.zikao365.gcpj.questionbank.view.impl.TestCenterPaperListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Records: a practice paper left unfinished is kept locally and resumed with its answers; once submitted it is a finished record, reviewed from the server. */
    @Test
    public void unfinishedPaperIsResumedAndFinishedOneReviewed() throws Exception {
        StubServer.start();
        Activity main = QBankRun.main();
        // Paper list for ids 202 and 5002; the unfinished count below shows this paper has two
        // questions.
        Activity list = QBankRun.start(QBankRun.launched(() -> TestCenterPaperListActivity.launch(main, "202", "5002")));
        QBankRun.clickRow(list, "中国近现代史纲要模拟试卷");
        ActivityController<? extends Activity> left = QBankRun.followControlled(8000);
        Activity paper = left.get();
        QBankRun.choose(paper, "A");                        // 311 right
        // Going back on a half-done paper asks whether to stop, and choosing to stop must finish
        // the screen.
        paper.findViewById(R.id.tv_back).performClick();
        QBankRun.clickInDialog("停止做题");
        assertTrue(paper.isFinishing());
        // Robolectric does not run the rest of the lifecycle on finish, so the controller drives
        // it here.
        left.pause().stop().destroy();

        Activity records = QBankRun.start(QBankRun.launched(() -> QuesSetsActivity.startRecords(main, "5002")));
        AppRun.click(records, "未完成");
        // 2 questions, 1 done and 1 left: the single answer from before leaving was kept.
        assertTrue(AppRun.texts(records).contains("共2题,已做1道,未做1道"));
        AppRun.click(records, "继续做题");
        Activity resumed = AppRun.follow(8000);
        AppRun.click(resumed, "交卷");
        QBankRun.clickInDialog("确定");
        AppRun.settle(2000);
        List<String> card = AppRun.texts(resumed);
        assertTrue(card.toString(), card.contains("答对：1"));   // the answer given before leaving counts
        resumed.finish();

        records = QBankRun.start(QBankRun.launched(() -> QuesSetsActivity.startRecords(main, "5002")));
        // The tap goes to the row's rl_click_area view, and the score text must then appear on the
        // records screen itself.
        QBankRun.clickInRow(records, "中国近现代史纲要模拟试卷", R.id.rl_click_area);
        AppRun.settle(1000);
        assertTrue(AppRun.texts(records).contains("做题得分：2分"));      // the server's record of it
        AppRun.click(records, "查看详情");
        assertTrue(AppRun.texts(AppRun.follow(8000)).contains("您的答案：A")); // review (mode 117) with the answer given
    }
}
