/*
 * Opens the score screen from the mine tab and checks its two lists against the stub server: the
 * current courses, then all courses after the 全部课程 switch, each row showing name, code, credit and
 * score. Tapping a row is captured as an intent whose Course extra must be the tapped course.
 * Finally one study record is removed and the screen reopened, to check that a course without a
 * score shows a placeholder rather than zero.
 */
package com.obdera.zikao365.gcpj.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdera.stub.server.StubServer;
import com.obdera.stub.server.StudyHandlers;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.mine.view.impl.ScoreInquiryActivity;

import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.view.activity.StudyColligationEvaluateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScoreInquiryTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Job 4: current and all courses with their scores; a row opens that course's evaluation. */
    @Test
    public void coursesShowTheirScoresAndARowOpensItsEvaluation() throws Exception {
        StubServer server = StubServer.start();
        Activity main = MineRun.mineTab();
        Activity scores = MineRun.open(main, R.id.rl_my_query);
        assertTrue(scores instanceof ScoreInquiryActivity);
        // The score text is the part the test waits on before reading all texts at once.
        MineRun.until(() -> AppRun.texts(scores).contains("5.0分"));
        List<String> current = AppRun.texts(scores);
        assertTrue(current.containsAll(List.of("中国近现代史纲要", "课程代码：03708", "学分：2·公共课", "5.0分")));

        AppRun.click(scores, "全部课程");
        MineRun.until(() -> AppRun.texts(scores).contains("50.3分"));
        assertTrue(AppRun.texts(scores).containsAll(List.of("英语（二）", "课程代码：00015", "学分：5·公共课", "50.3分")));
        // The serialized course must be the tapped one, not merely the first row of the list.
        Intent evaluate = MineRun.tap(scores, "英语（二）");
        assertEquals(StudyColligationEvaluateActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("英语（二）", ((Course) evaluate.getSerializableExtra("course")).getCourseName());

        // a course not yet studied has no score: its row shows the placeholder, not 0
        StudyHandlers.forgetRecord(server.store(), "10001", "202");
        Activity again = MineRun.open(main, R.id.rl_my_query);
        MineRun.until(() -> AppRun.texts(again).contains("课程代码：03708"));
        List<String> texts = AppRun.texts(again);
        // The text list is the assertion message, so a failure shows what was on screen.
        assertTrue(texts.toString(), texts.contains("--分") && !texts.contains("0.0分"));
    }
}
