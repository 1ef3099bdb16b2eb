/*
 * Covers face registration behind the login gate. gateToScan logs in, checks that a wrong SMS code
 * is refused and the right one accepted, passes the hint and returns the scan screen. register
 * raises the camera surface, shows a face and follows to the next screen. FaceVerifyTest reuses
 * both. The first test checks the registration request and that the mine tab's face page loads the
 * stored picture. The second opens the scan screen with no server running and expects the network
 * error dialog.
 */
package com.obdera.zikao365.gcpj.face;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import com.obdera.stub.server.StubServer;
import com.obdera.stub.server.StudyHandlers;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.face.view.activity.FaceDetectActivity;
import com.obdera.zikao365.gcpj.face.view.activity.FaceDetectHintActivity;
import com.obdera.zikao365.gcpj.face.view.activity.FaceVerificationActivity;
import com.obdera.zikao365.gcpj.face.view.activity.RecognitionActivity;
import com.obdera.zikao365.gcpj.face.view.widget.FaceView;
import com.obdera.zikao365.gcpj.study.StudyRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceRegisterTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** From login through the face gate (SMS code) and hint to the face scan that registers. */
    public static Activity gateToScan(StubServer server) throws Exception {
        // Camera info must be added before any face screen starts, because the scan opens the
        // front camera.
        FaceCamera.install();
        Activity login = AppRun.openLoginFor("自考365");
        AppRun.type(login, R.id.et_login_account, "zk_student");
        AppRun.type(login, R.id.et_login_pwd, "study365");
        login.findViewById(R.id.btn_login).performClick();
        Activity gate = AppRun.follow(8000);
        assertTrue(gate instanceof FaceVerificationActivity);
        // The gate shows the account's phone number, the same number the code is sent to below.
        assertTrue(AppRun.texts(gate).contains("13800000001"));

        gate.findViewById(R.id.tv_message_state).performClick();
        // Polls the stub store for up to 8 s, in 200 ms steps, until a code has been stored for
        // the number.
        long end = System.currentTimeMillis() + 8000;
        while (StudyHandlers.smsCode(server.store(), "13800000001") == null && System.currentTimeMillis() < end) {
            AppRun.settle(200);
        }
        String code = StudyHandlers.smsCode(server.store(), "13800000001");
        // a wrong code is refused on the spot
        AppRun.type(gate, R.id.et_login_ver, String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000));
        gate.findViewById(R.id.btn_check).performClick();
        // null means no screen started within 500 ms, so the wrong code did not pass.
        assertNull(AppRun.nextStarted(500));
        AppRun.type(gate, R.id.et_login_ver, code);
        gate.findViewById(R.id.btn_check).performClick();
        Activity hint = AppRun.follow(3000);
        assertTrue(hint instanceof FaceDetectHintActivity);
        hint.findViewById(R.id.btn_check).performClick();
        Activity scan = AppRun.follow(3000);
        assertTrue(scan instanceof FaceDetectActivity);
        return scan;
    }

    /** The scan's camera comes up and sees the face; the app goes on to the main screen. */
    public static Activity register(Activity scan) throws Exception {
        FaceView faceView = scan.findViewById(R.id.fv_face_detect);
        // The surface callbacks must run before any frame is sent, so the camera preview can
        // begin. showFace then sends two frames 1.3 s apart.
        FaceCamera.surfaceReady(faceView);
        FaceCamera.showFace(faceView, 0);
        return AppRun.follow(8000);
    }

    @Test
    public void theGateAfterLoginChecksTheSmsCodeThenRegistersTheFaceFromTheCamera() throws Exception {
        StubServer server = StubServer.start();
        Activity scan = gateToScan(server);
        // Cleared so the HTTP check below sees only requests made during registration.
        ShadowLog.clear();
        Activity main = register(scan);
        assertTrue(main instanceof NavigationActivity);
        assertTrue(ShadowLog.getLogsForTag("HTTP").stream().anyMatch(l -> l.msg.contains("/faceRegister")));

        // the face counts at once: the mine tab shows its face row, whose page asks the server for the registered face
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(2).select();
        // Cleared again so only the face page's requests are searched.
        ShadowLog.clear();
        AppRun.click(main, "人脸照片");
        Activity face = StudyRun.opened(RecognitionActivity.class);
        // A request alone is not enough: its logged line must end with a 200 status.
        assertTrue(ShadowLog.getLogsForTag("HTTP").stream()
                .anyMatch(l -> l.msg.contains("/getFaceImage?") && l.msg.endsWith("-> 200")));
        // and shows the registered picture from the server, not the placeholder (a drawn oval)
        ImageView photo = face.findViewById(R.id.iv_recognition_image);
        // The image loads asynchronously, so this polls for up to 5 s. The assertion message
        // prints whatever drawable is there on failure.
        long end = System.currentTimeMillis() + 5000;
        while (!(photo.getDrawable() instanceof BitmapDrawable) && System.currentTimeMillis() < end) AppRun.settle(200);
        assertTrue(String.valueOf(photo.getDrawable()), photo.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void aScanThatReachesNoServerSaysSoAndOffersARetry() throws Exception {
        FaceCamera.install();
        // No server is started in this test, so the scan's request cannot reach one.
        Activity scan = AppRun.show(Robolectric.buildActivity(FaceDetectActivity.class,
                new Intent().putExtra("option", "1")).setup().get());
        FaceView faceView = scan.findViewById(R.id.fv_face_detect);
        FaceCamera.surfaceReady(faceView);
        FaceCamera.showFace(faceView, 0);
        // Allows 3 s for the failed request and its dialog.
        AppRun.settle(3000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && StudyRun.texts(d.getWindow().getDecorView()).contains("网络异常请重新再试"));
    }
}
