/*
 * Checks that practice-paper answers and collect taps feed the wrong-question book and the
 * favourites. One paper gets a wrong answer and a collected question before it is handed in. Both
 * books are then opened through QuesSetsActivity, and the wrong question is viewed and deleted. A
 * second paper then checks favourites grouped by knowledge point. The steps build on each other's
 * server state, so their order matters: the hand-in comes before the books are read, and the
 * deletion before the wrong-question book is reopened.
 */
package com.obdera.zikao365.gcpj.questionbank;

import static org.junit.Assert.assertFalse;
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
public class WrongQuestionsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** A wrong answer lands in the wrong-question book (block → list → detail → delete); a collected question in the favourites, and by its knowledge point. */
    @Test
    public void wrongAnswersAndCollectedQuestionsAreListedAndRemoved() throws Exception {
        StubServer.start();
        Activity main = QBankRun.main();
        Activity list = QBankRun.start(QBankRun.launched(() -> TestCenterPaperListActivity.launch(main, "202", "5002")));
        QBankRun.clickRow(list, "中国近现代史纲要模拟试卷");
        Activity paper = AppRun.follow(8000);
        QBankRun.choose(paper, "B");                        // 311 wrong: into the wrong-question book
        // Collect is tapped while the question is on screen, and the settle lets its request
        // finish before the hand-in.
        paper.findViewById(R.id.iv_collect).performClick(); // 312 collected
        AppRun.settle(1000);
        AppRun.click(paper, "交卷");
        QBankRun.clickInDialog("确定");
        AppRun.settle(2000);
        paper.finish();

        Activity wrong = QBankRun.start(QBankRun.launched(() -> QuesSetsActivity.startWrongQuestions(main, "5002")));
        AppRun.click(wrong, "1-1道题");
        Activity block = AppRun.follow(8000);
        assertTrue(AppRun.texts(block).contains("B.刑法"));
        QBankRun.clickRow(block, "中华人民共和国的根本法");
        // Returns the controller rather than the activity, so the test can drive the detail
        // screen's lifecycle itself.
        ActivityController<? extends Activity> shown = QBankRun.followControlled(8000);
        Activity detail = shown.get();
        AppRun.click(detail, "查看解析");
        // After this pause and resume, the text check below requires the correct answer to still
        // show and the button that opens the analysis to be gone.
        shown.pause().resume();                             // the analysis the user opened stays open
        List<String> analysis = AppRun.texts(detail);
        assertTrue(analysis.toString(), analysis.contains("正确答案：A") && !analysis.contains("查看解析"));
        AppRun.click(detail, "删除错题");
        QBankRun.clickInDialog("确定");
        // The book is then rebuilt from a new Intent, so the deleted question's block must no
        // longer be listed.
        AppRun.settle(1500);
        wrong = QBankRun.start(QBankRun.launched(() -> QuesSetsActivity.startWrongQuestions(main, "5002")));
        assertFalse(AppRun.texts(wrong).contains("1-1道题"));

        Activity favourites = QBankRun.start(QBankRun.launched(() -> QuesSetsActivity.startFavorites(main, "5002")));
        AppRun.click(favourites, "1-1道题");
        // The favourites block opens the question collected in the first paper, whose text must
        // show.
        assertTrue(AppRun.texts(AppRun.follow(8000)).contains("法律面前人人平等。"));

        // favourites by point: 303 collected, the point's second question (301 comes first in the paper)
        list = QBankRun.start(QBankRun.launched(() -> TestCenterPaperListActivity.launch(main, "201", "5001")));
        QBankRun.clickRow(list, "英语（二）模拟试卷一");
        paper = AppRun.follow(8000);
        QBankRun.choose(paper, "B");
        QBankRun.choose(paper, "A");
        paper.findViewById(R.id.iv_collect).performClick();
        AppRun.settle(1000);
        // The paper is closed without a hand-in, so the collect tap alone must put the question
        // into the favourites.
        paper.finish();
        favourites = QBankRun.start(QBankRun.launched(() -> QuesSetsActivity.startFavorites(main, "5001")));
        // Switches the favourites to grouping by knowledge point; the settle gives the regrouped
        // list time to load.
        AppRun.click(favourites, "以知识点分类");
        AppRun.settle(1500);
        QBankRun.clickRow(favourites, "名词的数");
        List<String> point = AppRun.texts(AppRun.follow(8000));
        // The collected question is listed as number 1 of its point, and the point's uncollected
        // question is absent.
        assertTrue(point.toString(), point.contains("1. Which of the following are countable nouns?")
                && !point.contains("1. The plural of \"child\" is ____."));
    }
}
