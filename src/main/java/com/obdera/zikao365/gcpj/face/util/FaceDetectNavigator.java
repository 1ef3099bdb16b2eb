/*
 * Starts FaceDetectActivity with the subject under "option" and the request code under "from", and
 * turns the result codes sent back into the caller's next step. The calling activity passes its
 * result code to handleResultCode, which either finishes with a result, opens another screen or
 * just finishes.
 */
package com.obdera.zikao365.gcpj.face.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdera.zikao365.gcpj.app.view.impl.NavigationActivity;
import com.obdera.zikao365.gcpj.face.view.activity.FaceDetectActivity;
import com.obdera.zikao365.gcpj.register.view.impl.PhoneChangeActivity;
import com.obdera.zikao365.gcpj.study.entities.Cware;

/**
 * 人脸识别导航
 */
public class FaceDetectNavigator {

    /**
     * Same extras as startFaceDetect plus the Cware under "cware"; started without asking for a
     * result.
     */
    public static void startFaceDetectWithCware(Context context, String subject, int requestCode, Cware cware) {
        Intent intent = new Intent(context, FaceDetectActivity.class);
        intent.putExtra("option", subject);
        intent.putExtra("from", requestCode);
        intent.putExtra("cware", cware);
        context.startActivity(intent);
    }

    /**
     * Uses the request code itself as the result code, with an empty Intent as data.
     */
    public static void finishWithResult(Activity activity, int requestCode) {
        activity.setResult(requestCode, new Intent());
        activity.finish();
    }

    public static void startFaceDetectForResult(Activity activity, String subject, int requestCode) {
        Intent intent = new Intent(activity, FaceDetectActivity.class);
        intent.putExtra("option", subject);
        intent.putExtra("from", requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Plain start from any Context, so no result comes back even though the request code is still
     * stored under "from".
     */
    public static void startFaceDetect(Context context, String subject, int requestCode) {
        Intent intent = new Intent(context, FaceDetectActivity.class);
        intent.putExtra("option", subject);
        intent.putExtra("from", requestCode);
        context.startActivity(intent);
    }

    public static void handleResultCode(Activity activity, int resultCode) {

        switch (resultCode) {
            // 1006 finishes and returns video_sign=true under the same result code.
            case 1006:
                Intent intent = new Intent();
                intent.putExtra("video_sign", true);
                activity.setResult(resultCode, intent);
                activity.finish();
                break;
            // 1007 opens NavigationActivity and leaves this activity running.
            case 1007:
                activity.startActivity(new Intent(activity, NavigationActivity.class));
                break;
            case 1008:
                //修改绑定手机
                PhoneChangeActivity.start(activity);
                break;
            default:
                activity.finish();
                break;
        }

    }

}
