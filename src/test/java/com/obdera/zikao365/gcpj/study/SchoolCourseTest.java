/*
 * Opens the second course of the study list, checks its exam-content texts, and follows its
 * evaluation entry. For this course that entry opens the school-based evaluation screen. There the
 * full marks and the member's score are read from their own TextViews, and the homework score line
 * is checked.
 */
package com.obdera.zikao365.gcpj.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.study.view.activity.SchoolBasedStudyColligationEvaluateActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SchoolCourseTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void aSchoolBasedCourseShowsItsOwnEvaluation() throws Exception {
        StubServer.start();
        Activity tab = StudyRun.studyTab();
        // rowView binds a fresh holder for index 1, the second course, and the click works through
        // the listeners set while binding.
        StudyRun.click(StudyRun.rowView(tab.findViewById(R.id.lrv_subject_list), 1), "考试内容");
        Activity content = AppRun.follow(5000);
        assertTrue(StudyRun.waitFor(content, "已学完12.0%").containsAll(Arrays.asList("中国近现代史纲要", "近现代史精讲班", "已学完12.0%")));

        // member type 3: the school-based evaluation, the member's score against the full marks
        content.findViewById(R.id.rl_colligate_evaluate_score_layout).performClick();
        Activity evaluation = AppRun.follow(3000);
        assertTrue(evaluation instanceof SchoolBasedStudyColligationEvaluateActivity);
        // Waits for the homework line, since the evaluation is filled from the server's answer.
        StudyRun.waitFor(evaluation, "时段作业成绩：0.0分        [各时段成绩平均分]");
        // tv_total_score holds the full marks and tv_score the member's score.
        assertEquals("100.0", ((TextView) evaluation.findViewById(R.id.tv_total_score)).getText().toString());
        assertEquals("5.0", ((TextView) evaluation.findViewById(R.id.tv_score)).getText().toString());
        assertTrue(AppRun.texts(evaluation).contains("时段作业成绩：0.0分        [各时段成绩平均分]"));
    }
}
