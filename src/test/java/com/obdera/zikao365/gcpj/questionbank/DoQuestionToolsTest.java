/*
 * Walks the paper screen's answering tools on the stubbed English practice paper: the answer
 * sheet, a reading passage's child question, the analysis, and a typed answer to the last
 * question. Each tap is followed by a settle, so the pager and its fragments have updated before
 * QBankRun reads the page on show. On the final card the typed subjective answer must count as
 * neither right nor wrong, giving 0 right, 0 wrong and 0.0%.
 */
package com.obdera.zikao365.gcpj.questionbank;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.questionbank.view.impl.TestCenterPaperListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DoQuestionToolsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Doing questions: the answer sheet jumps to a parent question's child, analysis shows, a subjective answer is kept unscored and not wrong. */
    @Test
    public void answerSheetParentQuestionAnalysisAndSubjectiveAnswer() throws Exception {
        StubServer.start();
        Activity main = QBankRun.main();
        // The paper list is opened through its own launcher with ids 201 and 5001, and the intent
        // it starts is built into a screen.
        Activity list = QBankRun.start(QBankRun.launched(() -> TestCenterPaperListActivity.launch(main, "201", "5001")));
        QBankRun.clickRow(list, "英语（二）模拟试卷一");
        Activity paper = AppRun.follow(8000);
        AppRun.click(paper, "答题卡");
        AppRun.settle(500);
        // The answer sheet groups questions by section, and the reading section's header shows its
        // question count and total score.
        assertTrue(AppRun.texts(paper).contains("四、阅读理解(2题, 总分:2分)"));
        AppRun.click(paper, "1<1>");                     // the passage's first question
        AppRun.settle(500);
        View page = QBankRun.page(paper);
        // A child question's page shows both its own stem and its parent's passage.
        assertTrue(QBankRun.holds(page, "When does Tom get up?") && QBankRun.holds(page, "Read the passage"));
        AppRun.click(paper, "解析");
        AppRun.settle(300);
        assertTrue(QBankRun.holds(QBankRun.page(paper), "原文 Tom gets up at six"));

        ViewPager pager = paper.findViewById(R.id.question_viewpager);
        // With smooth scrolling off, the current item changes at once, so page() finds the new
        // fragment after the settle.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false); // swiped to the translation
        AppRun.settle(500);
        ((EditText) QBankRun.page(paper).findViewById(R.id.inputAnswerEditText)).setText("I read books every day.");
        AppRun.click(paper, "交卷");
        // Submitting asks for confirmation in a dialog before the card is shown.
        QBankRun.clickInDialog("确定");
        AppRun.settle(1500);
        List<String> card = AppRun.texts(paper);
        // The card's texts go in the failure message, so a mismatch shows what was on screen.
        assertTrue(card.toString(), card.contains("答对：0") && card.contains("答错：0") && card.contains("正确率：0.0%"));
    }
}
