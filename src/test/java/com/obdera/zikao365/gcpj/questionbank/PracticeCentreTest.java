/*
 * Follows a practice paper from the paper list through local scoring and submission to the records
 * list, then checks the submit limit. Three answers give 2 − 0.5 + 1 = 2.5 on the card. The loop
 * then submits three more times, so the fifth open meets four submissions and must be refused.
 * Every paper screen is followed from the same list screen opened at the start.
 */
package com.obdera.zikao365.gcpj.questionbank;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.questionbank.view.impl.QuesSetsActivity;
import com.obdera.zikao365.gcpj.questionbank.view.impl.TestCenterPaperListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PracticeCentreTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Practice centre → paper (mode 112) → answers scored locally → submit → answer card; the record is on the server; the submit limit. */
    @Test
    public void practicePaperIsScoredSubmittedAndRecorded() throws Exception {
        StubServer.start();
        Activity main = QBankRun.main();
        Activity list = QBankRun.start(QBankRun.launched(() -> TestCenterPaperListActivity.launch(main, "201", "5001")));
        QBankRun.clickRow(list, "英语（二）模拟试卷一");
        Activity paper = AppRun.follow(8000);
        QBankRun.choose(paper, "B");          // 301 right: 2
        QBankRun.choose(paper, "A");          // 302 wrong, splitScore -0.5: -0.5
        QBankRun.choose(paper, "A", "B");     // 303 two of ABD at 0.5 each: 1
        AppRun.click(paper, "交卷");
        QBankRun.clickInDialog("确定");
        AppRun.settle(2000);
        List<String> card = AppRun.texts(paper);
        // 2 + (−0.5) + 1 = 2.5; only 301 is fully right, so both 302 and the partly right 303
        // count as wrong.
        assertTrue(card.toString(), card.contains("2.5") && card.contains("答对：1") && card.contains("答错：2"));

        // Records for 5001 are opened through their launcher, and the paper just submitted must be
        // listed.
        Activity records = QBankRun.start(QBankRun.launched(() -> QuesSetsActivity.startRecords(main, "5001")));
        assertTrue(AppRun.texts(records).contains("英语（二）模拟试卷一"));

        // contestTimes 3: the paper opens while the member's count of submissions is at most 3, then is refused
        for (int i = 2; i <= 4; i++) {
            QBankRun.clickRow(list, "英语（二）模拟试卷一");
            Activity again = AppRun.follow(8000);
            QBankRun.choose(again, "B");
            AppRun.click(again, "交卷");
            QBankRun.clickInDialog("确定");
            AppRun.settle(2000);
        }
        // This fifth open finds four submissions, over the limit of 3, so the followed screen
        // shows the refusal text.
        QBankRun.clickRow(list, "英语（二）模拟试卷一");
        List<String> refused = AppRun.texts(AppRun.follow(8000));
        assertTrue(refused.toString(), refused.contains("试卷提交次数已达上限"));
    }
}
