/*
 * Checks that changing the phone number needs the registered face and a code bound to one number.
 * The test registers through FaceRegisterTest, restarts from the splash screen and opens the phone
 * change from 账号安全. A shifted face is refused with a retry dialog, and the centred face opens the
 * change screen. There a code sent to one number is refused for another and accepted for its own.
 */
package com.obdera.zikao365.gcpj.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.obdera.stub.server.LoginHandlers;
import com.obdera.stub.server.StubServer;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;
import com.obdera.zikao365.gcpj.app.view.impl.SplashActivity;
import com.obdera.zikao365.gcpj.face.view.activity.FaceDetectActivity;
import com.obdera.zikao365.gcpj.face.view.widget.FaceView;
import com.obdera.zikao365.gcpj.register.view.impl.AccountSafetyActivity;
import com.obdera.zikao365.gcpj.register.view.impl.PhoneChangeActivity;
import com.obdera.zikao365.gcpj.study.StudyRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceVerifyTest {

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The texts of the latest dialog once it tells the server's refusal (at most 8 s). */
    private static List<String> refusal() {
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && StudyRun.texts(d.getWindow().getDecorView()).contains("重试")) break;
            AppRun.settle(200);
        }
        return StudyRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void aPhoneChangeIsLetThroughOnlyForTheRegisteredFace() throws Exception {
        StubServer server = StubServer.start();
        // Leaves an account with a registered face on the stub server.
        FaceRegisterTest.register(FaceRegisterTest.gateToScan(server));
        // next start: the saved account logs in again, now with a registered face
        AppRun.launch(SplashActivity.class);
        // The splash screen is followed for up to 8 s to the main screen.
        Activity main = AppRun.follow(8000);

        AppRun.click(main, "账号安全");
        Activity safety = StudyRun.opened(AccountSafetyActivity.class);
        safety.findViewById(R.id.tv_phone_change).performClick();
        Activity scan = StudyRun.opened(FaceDetectActivity.class);
        assertTrue(scan instanceof FaceDetectActivity);
        FaceView faceView = scan.findViewById(R.id.fv_face_detect);
        // Raised once: both attempts below use the same preview.
        FaceCamera.surfaceReady(faceView);

        // another face: the server refuses it, and the screen offers a retry
        FaceCamera.showFace(faceView, -200);
        assertTrue(refusal().contains("人脸验证失败，请本人重新验证"));
        // The retry re-arms the scan before the second face is shown.
        StudyRun.clickInDialog("重试");

        FaceCamera.showFace(faceView, 0);
        Activity change = StudyRun.opened(PhoneChangeActivity.class);
        assertTrue(change instanceof PhoneChangeActivity);

        // the code holds only for the number it was sent to
        AppRun.type(change, R.id.et_number, "13900000007");
        change.findViewById(R.id.tv_get_verification).performClick();
        AppRun.settle(1500);
        // The stub reports the code it sent to 13900000007 after a 1.5 s settle.
        AppRun.type(change, R.id.et_verification, LoginHandlers.smsTo("13900000007"));
        // The number is changed after the code is typed, so the pair no longer matches.
        AppRun.type(change, R.id.et_number, "13900000008");
        change.findViewById(R.id.btn_change_accomplish).performClick();
        AppRun.settle(1500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Restoring the number lets the same code through.
        AppRun.type(change, R.id.et_number, "13900000007");
        change.findViewById(R.id.btn_change_accomplish).performClick();
        AppRun.settle(1500);
        assertEquals("换绑手机号成功", ShadowToast.getTextOfLatestToast());
    }
}
