/*
 * Starts a comprehensive test, answers one question, then lets the one-hour countdown run out in
 * main-looper time. It checks that the paper is submitted without any tap, and that the results
 * show the full hour and the score.
 */
package com.obdera.zikao365.gcpj.colligatetest;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.ColligateTestExamResultsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ColligateTestTimeUpTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The countdown reaches zero: the paper is submitted by itself and scored. */
    @Test
    public void paperIsSubmittedWhenTheTimeRunsOut() throws Exception {
        StubServer.start();
        Activity details = ColligateRun.details(ColligateRun.examContent());
        AppRun.click(details, "开始考试");
        Activity instructions = AppRun.follow(8000);
        AppRun.click(instructions, "开始考试");
        Activity doing = AppRun.follow(8000);
        AppRun.click(doing, "C");
        AppRun.settle(300);

        // The window must be visible for the countdown to run, so this comes before any time is
        // advanced.
        doing.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // 61 steps of 60 s give 3660 s, one minute past the 3600 s of 01:00:00.
        for (int minute = 0; minute < 61; minute++) {
            ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        }
        Activity results = AppRun.follow(8000);
        assertTrue(String.valueOf(results), results instanceof ColligateTestExamResultsActivity);
        List<String> shown = AppRun.texts(results);
        // 01:00:00 is the full hour used; 20% and 20 are the same figures ColligateTestJobsTest
        // sees for one answered question.
        assertTrue(shown.toString(), shown.containsAll(List.of("01:00:00", "20%", "20")));
    }
}
