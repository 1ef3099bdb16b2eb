/*
 * Simulates the app dying mid-test. After the comprehensive test starts and C is answered, the
 * question screen's lifecycle is ended by hand without submitting. Reopening the details must show
 * the abnormal-exit dialog. Confirming there submits the kept answers, and the details then show
 * the new attempt count and score.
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
public class ColligateTestAbnormalExitTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The app dies during the test: the answers kept on pause are offered at the next entry, submitted and scored. */
    @Test
    public void answersKeptAtAnAbnormalExitAreSubmittedAtTheNextEntry() throws Exception {
        StubServer.start();
        Activity content = ColligateRun.examContent();
        Activity details = ColligateRun.details(content);
        AppRun.click(details, "开始考试");
        Activity instructions = AppRun.follow(8000);
        AppRun.click(instructions, "开始考试");
        // The question screen is built from the started intent through an ActivityController, not
        // follow, so the test can drive its lifecycle below.
        Intent start = AppRun.nextStarted(8000);
        ActivityController<ColligateTestDoQuestionActivity> doing =
                Robolectric.buildActivity(ColligateTestDoQuestionActivity.class, start).setup();
        AppRun.settle(1500);
        AppRun.click(doing.get(), "C");
        AppRun.settle(300);
        // Pause, stop and destroy run in the order Android uses, and no submit is tapped, so the
        // paper is left unsubmitted.
        doing.pause().stop().destroy();

        // Reopening the details from the same exam-content screen is the entry at which the
        // leftover paper must be offered.
        details = ColligateRun.details(content);
        assertTrue(ColligateRun.dialogTexts().contains("检测到您有异常退出考试系统，请确认是否提交上一套试卷"));
        ColligateRun.clickInDialog("确认交卷");
        AppRun.settle(3000);
        List<String> shown = AppRun.texts(details);
        // The details must now show 2次 and 20分; the whole text list is the failure message.
        assertTrue(shown.toString(), shown.containsAll(List.of("2次", "20分")));
    }
}
