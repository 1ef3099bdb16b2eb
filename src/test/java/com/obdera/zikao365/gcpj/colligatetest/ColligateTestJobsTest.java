/*
 * Walks a comprehensive test end to end for the course ColligateRun reaches. The details show
 * status, sign-in, attempts and score. The instructions lead to the question screen with a
 * one-hour countdown, and one question is answered. Submitting before one minute is refused with a
 * toast. After 61 s of main-looper time, submitting asks to confirm the unanswered questions, and
 * the results show the score and the time used.
 */
package com.obdera.zikao365.gcpj.colligatetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.ColligateTestDetailsActivity;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.ColligateTestExamResultsActivity;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.ColligateTestInstructionsActivity;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.ctdoquesitons.ColligateTestDoQuestionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ColligateTestJobsTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** Details → instructions → start → answer, submit refused before the minimum time, then scored → results. */
    @Test
    public void detailsInstructionsTestAndResults() throws Exception {
        StubServer.start();
        Activity details = ColligateRun.details(ColligateRun.examContent());
        assertTrue(details instanceof ColligateTestDetailsActivity);
        List<String> shown = AppRun.texts(details);
        // Before any attempt the details show 3 attempts and a score of 0.
        assertTrue(shown.containsAll(List.of("英语（二）", "正在考试", "已签到", "3次", "0分")));

        AppRun.click(details, "开始考试");
        Activity instructions = AppRun.follow(8000);
        assertTrue(instructions instanceof ColligateTestInstructionsActivity);
        AppRun.click(instructions, "开始考试");
        Activity doing = AppRun.follow(8000);
        assertTrue(doing instanceof ColligateTestDoQuestionActivity);
        // The countdown starts at one hour.
        assertTrue(AppRun.texts(doing).contains("01:00:00"));

        AppRun.click(doing, "C");
        AppRun.settle(300);
        AppRun.click(doing, "答题卡");
        // One of five questions answered: done counts 1, not done counts 4.
        assertTrue(AppRun.texts(doing).containsAll(List.of("已做：1", "未做：4")));
        // Back leaves the answer card so the submit button can be found on the question screen.
        doing.findViewById(com.obdera.zikao365.gckh.R.id.iv_back).performClick();
        AppRun.idle();
        AppRun.click(doing, "交卷");
        // An early submit only shows this toast and keeps the paper open.
        assertEquals("综合测验答题时间要求不少于1分钟~", ShadowToast.getTextOfLatestToast());

        // The window is shown (Robolectric leaves it hidden, so the countdown would not run); 61 s pass.
        doing.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // 61 s off 01:00:00 leaves 00:58:59, so the countdown advanced with the looper's clock.
        assertTrue(AppRun.texts(doing).contains("00:58:59"));
        AppRun.click(doing, "交卷");
        // The latest toast and the dialog texts form the failure message, showing which path the
        // submit took.
        assertTrue(ShadowToast.getTextOfLatestToast() + ColligateRun.dialogTexts(), ColligateRun.dialogTexts().contains("您还有题目未做完，确认交卷吗？"));
        ColligateRun.clickInDialog("确定");

        Activity results = AppRun.follow(8000);
        assertTrue(results instanceof ColligateTestExamResultsActivity);
        shown = AppRun.texts(results);
        // 01:01 is the 61 s spent, in minutes and seconds.
        assertTrue(shown.toString(), shown.containsAll(List.of("课程名称：英语（二）", "100分", "20%", "20", "01:01")));
    }

}
