/*
 * Drives the stage-paper flow under Robolectric against StubServer. It opens the stage paper list
 * from the Intent that StagePaperListActivity.launch fires, then opens and answers a timed paper
 * and hands it in. It then replays the same Intent to check the list's attempt count and best
 * score, and opens the paper's record screen. Each test starts the server itself, and the @After
 * method stops it.
 */
package com.obdera.zikao365.gcpj.questionbank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.questionbank.view.impl.StagePaperListActivity;
import com.obdera.zikao365.gcpj.questionbank.view.impl.StageTestRecordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StagePaperTest {

    /**
     * Runs after the test whether it passes or fails, so the server it started does not outlive
     * it.
     */
    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Stage paper list → timed stage paper (mode 111) → submit → the list counts it → the paper's records. */
    @Test
    public void stagePaperIsTimedSubmittedAndRecorded() throws Exception {
        StubServer.start();
        Activity main = QBankRun.main();
        // The captured Intent is kept in open so the list can later be rebuilt with the same
        // extras.
        Intent open = QBankRun.launched(() -> StagePaperListActivity.launch(main, "201", "5001", "c201a", "30201"));
        Activity list = QBankRun.start(open);
        QBankRun.clickRow(list, "第一阶段测验");
        Activity paper = AppRun.follow(8000);
        assertEquals("00:30:00", ((TextView) paper.findViewById(R.id.tv_clock)).getText().toString()); // counts down 30 minutes
        QBankRun.choose(paper, "B");          // 301 right: 5 of 15
        AppRun.click(paper, "交卷");
        // The hand-in must be confirmed in the dialog; settle then gives the server's reply time
        // to reach the answer card before its texts are read.
        QBankRun.clickInDialog("确定");
        AppRun.settle(2000);
        List<String> card = AppRun.texts(paper);
        assertTrue(card.toString(), card.contains("5") && card.contains("总分：15.0") && card.contains("答对：1"));
        paper.finish();

        // A fresh list built from the same Intent reloads from the server, so it reflects the
        // submission just made.
        Activity again = QBankRun.start(open);
        List<String> shown = AppRun.texts(again);
        // The count and best score are read as the first and second texts after the paper's title,
        // so this relies on their order within the row.
        assertEquals("做题次数： 1", shown.get(shown.indexOf("第一阶段测验") + 1));
        assertEquals("最高得分： 5", shown.get(shown.indexOf("第一阶段测验") + 2));
        // Taps the record view inside the titled row rather than the row itself, which opens the
        // paper.
        QBankRun.clickInRow(again, "第一阶段测验", R.id.tv_record);
        Activity records = AppRun.follow(8000);
        assertTrue(records instanceof StageTestRecordActivity);
        assertTrue(AppRun.texts(records).contains("第一阶段测验"));
    }
}
