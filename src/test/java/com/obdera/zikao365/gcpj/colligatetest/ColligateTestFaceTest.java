/*
 * Runs a comprehensive test whose course asks for face checks, with native graphics so the camera
 * preview can draw. The candidate first registers a face through FaceRegisterTest, picks an exam
 * time and opens a course's exam content. The question screen then checks the face at entry, on
 * the timer and before submit. FaceCamera.showFace with 0 is accepted and with -200 refused, as
 * the steps assert. until polls each result.
 */
package com.obdera.zikao365.gcpj.colligatetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.colligatetest.view.impl.ColligateTestExamResultsActivity;
import com.obdera.zikao365.gcpj.face.FaceCamera;
import com.obdera.zikao365.gcpj.face.FaceRegisterTest;
import com.obdera.zikao365.gcpj.study.StudyRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColligateTestFaceTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The face screen on show: 开始识别, then the camera's preview surface comes up. */
    private static View camera(Activity doing) {
        // After the tap, a 1000 ms settle lets the face view appear; surfaceReady needs that view,
        // so it must exist by then.
        AppRun.click(doing, "开始识别");
        AppRun.settle(1000);
        View faceView = doing.findViewById(R.id.fv_face_detect);
        FaceCamera.surfaceReady(faceView);
        return faceView;
    }

    private static void until(BooleanSupplier condition) {
        // Waits up to 10 s of real time, settling 200 ms a round. On timeout it returns quietly,
        // and the caller's next assert reports the failure.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) AppRun.settle(200);
    }

    /** The face checks of a test with faceFlag 1: at entry (fail, retry, pass), on the timer, and before submit, after which the paper is scored. */
    @Test
    public void faceChecksAtEntryOnTheTimerAndBeforeSubmit() throws Exception {
        StubServer server = StubServer.start();
        Activity main = FaceRegisterTest.register(FaceRegisterTest.gateToScan(server));
        Activity select = AppRun.follow(5000);
        AppRun.click(select, "请选择考试时间");
        ColligateRun.clickInDialog("确定");
        AppRun.click(select, "提交");
        ColligateRun.clickInDialog("确定");
        AppRun.settle(2000);
        // The course is picked by row index 1 instead of through ColligateRun.examContent, and the
        // results at the end name that course.
        StudyRun.click(StudyRun.rowView(main.findViewById(R.id.lrv_subject_list), 1), "考试内容");
        Activity details = ColligateRun.details(AppRun.follow(8000));
        AppRun.click(details, "开始考试");
        AppRun.click(AppRun.follow(8000), "开始考试");
        Activity doing = AppRun.follow(8000);

        // entry: another face is refused with two more tries; the retry with the candidate's face passes
        View faceView = camera(doing);
        // The refusal is matched on the dialog's exact text, newline included, which also shows
        // two tries left.
        FaceCamera.showFace(faceView, -200);
        until(() -> ColligateRun.dialogTexts().contains("人脸识别未通过\n您还有2次人脸人别机会"));
        ColligateRun.clickInDialog("重试");
        FaceCamera.showFace(faceView, 0);
        // The face view leaving the layout marks a passed check.
        until(() -> doing.findViewById(R.id.fv_face_detect) == null);
        assertEquals("认证成功", ShadowToast.getTextOfLatestToast());

        // 20 minutes into the test (faceSettingList [20]) the face is checked again
        doing.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        ShadowLooper.idleMainLooper(1200, TimeUnit.SECONDS);
        AppRun.idle();
        FaceCamera.showFace(camera(doing), 0);
        until(() -> doing.findViewById(R.id.fv_face_detect) == null);
        assertNull(doing.findViewById(R.id.fv_face_detect));

        // before submit: the check passes and the paper is scored
        AppRun.click(doing, "B");
        AppRun.settle(300);
        AppRun.click(doing, "交卷");
        // Confirming the submit brings up the final face check; the results screen follows only
        // after showFace with 0 passes below.
        ColligateRun.clickInDialog("确定");
        AppRun.idle();
        FaceCamera.showFace(camera(doing), 0);
        Activity results = AppRun.follow(8000);
        assertTrue(results instanceof ColligateTestExamResultsActivity);
        List<String> shown = AppRun.texts(results);
        // 100分 and 50% are this course's results after answering B, so the submit went through
        // after the last check.
        assertTrue(shown.toString(), shown.containsAll(List.of("课程名称：中国近现代史纲要", "100分", "50%")));
    }
}
