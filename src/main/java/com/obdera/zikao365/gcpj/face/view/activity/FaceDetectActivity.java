/*
 * Camera screen that captures a face, uploads it through FaceUploadPresenter and routes the user
 * onward. The intent extras set option, from and an optional Cware. The FaceView callback hands
 * captured frames to onFaceCaptured, which acts only on the first frame until detecting is reset:
 * it stops the camera, writes the bytes to a temp file and uploads it. The presenter answers
 * through FaceDetectView. onFaceRecognized and onLoginSuccess navigate by the from code, while
 * showError either restarts capture or offers retry and back in a dialog.
 */
package com.obdera.zikao365.gcpj.face.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.cache.ApiException;
import com.obdera.b.storage.PreferenceHelper;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.face.api.presenter.FaceUploadPresenter;
import com.obdera.zikao365.gcpj.face.util.FaceDetectNavigator;
import com.obdera.zikao365.gcpj.face.util.ImageUtils;
import com.obdera.zikao365.gcpj.face.view.callback.FaceDetectView;
import com.obdera.zikao365.gcpj.face.view.widget.FaceView;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import java.io.File;

public class FaceDetectActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, FaceDetectView {

    private FaceView faceView;
    private RelativeLayout scanLayout;
    private RelativeLayout successLayout;
    /**
     * Allows one upload at a time. It is set on the first captured frame and cleared only by
     * restartDetect or the dialog's retry button, so frames arriving in between are dropped.
     */
    private boolean detecting = false;
    /**
     * "1" means register. initParams replaces this default with the intent extra, which is null
     * when absent, and null takes the login toast branch in onFaceRecognized.
     */
    private String option = "1";
    private PreferenceHelper faceSdk;
    /**
     * Code chosen by the launching screen. onFaceRecognized maps 1001, 1003, 1005 and 1009 to its
     * own actions and passes any other value to FaceDetectNavigator.
     */
    private int from = -1;
    /**
     * Course item handed to the online player when from is 1005. It is null if the intent carried
     * no cware extra.
     */
    private Cware cware;

    @Override
    protected BasePresenter createPresenter() {
        return createUploadPresenter();
    }

    protected FaceUploadPresenter createUploadPresenter() {
        return new FaceUploadPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.face_detect_activity);
    }

    @Override
    protected void initParams() {
        faceSdk = PreferenceHelper.getInstance();
        option = getIntent().getStringExtra("option");
        from = getIntent().getIntExtra("from", -1);
        cware = (Cware) getIntent().getSerializableExtra("cware");
    }

    @Override
    protected void initViews() {
        faceView = (FaceView) findViewById(R.id.fv_face_detect);
        scanLayout = (RelativeLayout) findViewById(R.id.rl_face_scan);
        scanLayout.setVisibility(View.VISIBLE);
        successLayout = (RelativeLayout) findViewById(R.id.rl_face_success);
        successLayout.setVisibility(View.GONE);
    }

    /**
     * The camera is released before the upload starts, so a later retry must call openCamera
     * again, as restartDetect and the dialog's retry do.
     */
    private void onFaceCaptured(byte[] data) {
        if (!detecting) {
            detecting = true;
            if (faceView != null) {
                faceView.startCircleAnimation();
                faceView.releaseCamera();
                submitFaceImage(data);
            }
        }
    }

    /**
     * 人脸识别
     * 保存图片后，再提交人脸识别
     */
    public void submitFaceImage(byte[] data) {
        // Null or empty data, or a save that yields no path, goes back to capture instead of
        // uploading.
        if (data != null && data.length != 0) {
            String path = ImageUtils.saveBytesToTempFile(data, this);
            if (!TextUtils.isEmpty(path)) {
                ((FaceUploadPresenter) presenter).uploadFace(path, option);
                return;
            }
        }
        restartDetect();
    }

    /**
     * Clears detecting before reopening the camera so the first frame from the new camera session
     * is accepted.
     */
    private void restartDetect() {
        releaseFaceView();
        detecting = false;
        if (faceView != null) {
            faceView.openCamera();
        }
    }

    @Override
    protected void initListeners() {
        faceView.setCallBack(new FaceView.FaceCallback() {

            @Override
            public void onFrameCaptured(byte[] data) {
                onFaceCaptured(data);
            }
        });
    }

    private void releaseFaceView() {
        // isDestroyed exists only from API 17, so the version test comes first. Below API 17 the
        // animation is left running, and a finishing or destroyed activity is not touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && !isDestroyed()
                && !isFinishing()
                && faceView != null) {
            faceView.stopAnimation();
        }
    }

    @Override
    protected void loadData() {
        titleView.getTitleTextView().setText(getString(R.string.action_sign_in_face));
        titleView.getLeftButton().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bar_left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        try {
            String tempPath = null;
            // Deletes a temp.jpg from the cache directory or from the external storage root,
            // depending on whether external storage is emulated. Any exception is printed and
            // swallowed so teardown continues.
            if (!Environment.isExternalStorageEmulated()) {
                tempPath = getCacheDir().getAbsolutePath() + File.separator + "temp.jpg";
            } else {
                tempPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                        + File.separator + "temp.jpg";
            }
            if (tempPath != null) {
                File file = new File(tempPath);
                if (file.exists()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showErrorDialog(final Activity activity, String content) {
        // Returns without a dialog when the activity is null, finishing or destroyed, or when the
        // message is empty.
        if (activity == null || activity.isFinishing()
                || TextUtils.isEmpty(content)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.show();
        dialog.setTitleText(getString(R.string.str_tips));
        dialog.showTitle();
        dialog.setContent(content);
        dialog.getViewHolder().confirmButton.setText(R.string.btn_dialog_retry);
        dialog.getViewHolder().cancelButton.setText(R.string.btn_dialog_back);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setConfirmListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry clears detecting and reopens the camera that onFaceCaptured released,
                // restarting capture without leaving the screen.
                detecting = false;
                dialog.dismiss();
                if (faceView != null) {
                    faceView.openCamera();
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (activity != null) {
                    // When the screen was launched with from 1006, the caller receives result code
                    // 1006 with video_sign false before the screen closes.
                    if (from == 1006) {
                        Intent intent = new Intent().putExtra("video_sign", false);
                        setResult(1006, intent);
                    }
                    activity.finish();
                }
            }
        });
    }

    @Override
    public void showError(ApiException e) {
        // An error with no message restarts capture silently. An error with a message shows the
        // retry/back dialog and stops the animation.
        if (TextUtils.isEmpty(e.getMessage())) {
            restartDetect();
            return;
        }
        showErrorDialog(this, e.getMessage());
        releaseFaceView();
    }

    @Override
    public void showMessage(String message) {

    }

    /**
     * @param activity    上下文
     * @param option      操作类型，"1" 为注册
     * @param requestCode 请求码
     * @param userNumber  用户编号
     */
    public static void start(Activity activity, String option, int requestCode, String userNumber) {
        Intent intent = new Intent(activity, FaceDetectActivity.class);
        // from 1009 makes onFaceRecognized return RESULT_OK to the caller of
        // startActivityForResult.
        intent.putExtra("from", 1009);
        intent.putExtra("option",option);
        // Stores the user number in SessionStore. FaceRequestParams reads it as userID and folds
        // it into pkey for the face requests.
        SessionStore.setUusid(userNumber);
        activity.startActivityForResult(intent, requestCode);

    }

    @Override
    public void onLoginSuccess() {
        // Records face registration in the session before FaceDetectNavigator handles the from
        // code.
        SessionStore.setRegisterFace(true);
        releaseFaceView();
        FaceDetectNavigator.handleResultCode(this, from);
    }

    @Override
    public void onFaceRecognized() {
        releaseFaceView();
        if ("1".equals(option)) {
            ToastUtil.showToast(getString(R.string.register_face_info));
        } else {
            ToastUtil.showToast(getString(R.string.login_face_info));
        }
        // Hides the back button so the user cannot leave during the 2000 ms pause before routing.
        titleView.getLeftButton().setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Examples: from 1001 hands 1002 to FaceDetectNavigator.finishWithResult, and 1003
                // hands it 1004. 1005 opens the online player with cware, and 1009 returns
                // RESULT_OK. Any other value, such as 1007, goes to handleResultCode.
                if (from == 1001) {
                    FaceDetectNavigator.finishWithResult(FaceDetectActivity.this, 1002);
                } else if (from == 1003) {
                    FaceDetectNavigator.finishWithResult(FaceDetectActivity.this, 1004);
                } else if (from == 1005) {
                    PlayerNavigator.startOnlinePlayer(FaceDetectActivity.this, cware, true);
                } else if (from == 1009) {
                    FaceDetectActivity.this.setResult(Activity.RESULT_OK, null);
                    finish();
                } else {
                    FaceDetectNavigator.handleResultCode(FaceDetectActivity.this, from);
                }
            }
        }, 2000);
    }
}
