/*
 * Walks the exam-content screen of the first course. Its header and stage rows come from the
 * server, while the continue-study bar comes from a play position saved locally with
 * StudyRun.played before the screen is opened. Each entry row fires an Intent whose target class
 * and extras are checked without running that screen. The evaluation screen is the exception: the
 * test follows it and checks its server-filled tabs.
 */
package com.obdera.zikao365.gcpj.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.ColligateTestDetailsActivity;
import com.obdera.zikao365.gcpj.faq.view.impl.FaqMainWebActivity;
import com.obdera.zikao365.gcpj.player.view.impl.CoursePlayerActivity;
import com.obdera.zikao365.gcpj.questionbank.view.impl.StagePaperListActivity;
import com.obdera.zikao365.gcpj.study.view.activity.StudyColligationEvaluateActivity;
import com.obdera.zikao365.gcpj.study.view.activity.StudyExamContentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CourseContentTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    @Test
    public void courseContentListsTheCoursewaresAndOpensItsEntries() throws Exception {
        StubServer.start();
        Activity tab = StudyRun.studyTab();
        // The offset of 300 saved here is the nextbegintime that the resume Intent must carry.
        StudyRun.played("30201", "c201a", "英语（二）精讲班", "v20103", "简单句", 300, "2026-12-01 20:00:00");
        AppRun.click(tab, "考试内容");
        Activity content = AppRun.follow(5000);
        assertTrue(content instanceof StudyExamContentActivity);
        // Waits for the last stage row, since the server's answers arrive asynchronously, then
        // checks the course, teacher, progress and stage texts together.
        assertTrue(StudyRun.waitFor(content, "第三阶段").containsAll(Arrays.asList("英语（二）精讲班", "主讲：王芳", "已学完37.5%",
                "第二阶段", "已学时长：40分钟", "第三阶段")));

        // the continue-study bar: the latest local play position, resumed in the player
        assertTrue(AppRun.texts(content).contains("简单句"));
        content.findViewById(R.id.tv_continue_study).performClick();
        // Only the started Intent is captured and the player never runs, so just its target and
        // extras are checked.
        Intent resume = AppRun.nextStarted(3000);
        assertEquals(CoursePlayerActivity.class.getName(), resume.getComponent().getClassName());
        assertEquals("v20103", resume.getStringExtra("videoID"));
        assertEquals(300, resume.getIntExtra("nextbegintime", -1));

        // a stage with videos opens the player on them; one without shows the notice
        AppRun.click(content, "第二阶段");
        Intent player = AppRun.nextStarted(3000);
        assertEquals(CoursePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The stage's video ids are compared as an ordered List.
        assertEquals(Arrays.asList("v20103", "v20104"), player.getSerializableExtra("stageVideoIds"));
        AppRun.click(content, "第三阶段");
        // No Intent within 500 means the stage without videos opened nothing; the toast is its
        // only response.
        assertNull(AppRun.nextStarted(500));
        assertEquals("该时段课程正在录制中~", ShadowToast.getTextOfLatestToast());

        // stage tests and the FAQ board of the lecture courseware; the comprehensive exam the server opens
        content.findViewById(R.id.rl_moment_test_layout).performClick();
        Intent stage = AppRun.nextStarted(3000);
        assertEquals(StagePaperListActivity.class.getName(), stage.getComponent().getClassName());
        // The stage-test Intent carries the same courseware id used for the saved play position,
        // and the FAQ Intent the same cw id.
        assertEquals("30201", stage.getStringExtra("cwareID"));
        content.findViewById(R.id.rl_faq_layout).performClick();
        Intent faq = AppRun.nextStarted(3000);
        assertEquals(FaqMainWebActivity.class.getName(), faq.getComponent().getClassName());
        assertEquals("c201a", faq.getStringExtra("cwID"));
        content.findViewById(R.id.rl_colligate_test_layout).performClick();
        Intent exam = AppRun.nextStarted(3000);
        assertEquals(ColligateTestDetailsActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("9001", exam.getStringExtra("distributeId"));

        // a standard member's evaluation: the score and its five tabs from the server
        content.findViewById(R.id.rl_colligate_evaluate_score_layout).performClick();
        Activity evaluation = AppRun.follow(3000);
        assertTrue(evaluation instanceof StudyColligationEvaluateActivity);
        // Waits for the last tab's text, since the tabs are filled from the server's answer.
        java.util.List<String> shown = StudyRun.waitFor(evaluation, "您已提问2次");
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("50.3", "占总成绩的30.0%",
                "您已登录12次", "您已学习340.0分钟", "名词的数", "时态", "第一阶段测验 已提交2次，最高正确率85.0%",
                "综合测验 已提交1次，最高正确率70.0%", "您已提问2次")));
    }
}
