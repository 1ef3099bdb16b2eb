/*
 * Custom camera view that looks for a face in live preview frames and hands back a JPEG of the
 * frame. The constructor only creates the Handler. Message 0 builds the surface callback, inflates
 * the layout and sizes the surfaces; after that, creating the preview surface opens the camera and
 * destroying it releases the camera. Each preview frame is decoded into a rotated Bitmap and
 * searched for one face. The first face only posts a delayed message 4, and capture happens on a
 * later face frame once that message has set faceDetected. The camera, faceDetected and
 * displayOrientation are shared between the camera, handler and surface callbacks, and startCamera
 * resets the trigger.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import standin.face.FaceDetector;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.framework.utils.log.Logger;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.face.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ColligateTestFaceView extends FrameLayout {
    //字符串常量
    private static final String TAG = ColligateTestFaceView.class.getSimpleName();

    /*页面控件*/
    private SurfaceView previewSurface;
    private SurfaceView faceSurface;
    private TextView tipsText;
    private ImageView faceImage;
    private RelativeLayout contentLayout;

    /*相机操作对象*/
    private Camera camera;

    /**
     * Requested preview size; surfaceChanged uses these values with width and height swapped when
     * it builds the scale.
     */
    private int previewWidth = 640;
    private int previewHeight = 480;

    /*人脸识别结果回调对象*/
    private FaceCallback callback;
    /**
     * Computed in setDisplayOrientation and also passed to decodePreviewBitmap, so the decoded
     * frame has the same rotation as the displayed preview.
     */
    private int displayOrientation;//人脸识别对应的图像方向

    /*人脸识别是否已经触发的标记*/
    private boolean faceDetected = false;

    private Matrix scaleMatrix = new Matrix();//缩放矩阵

    /**
     * startCamera replaces this with CAMERA_FACING_BACK when the device reports only one camera.
     */
    private int cameraId = 1; //前置摄像头

    public ColligateTestFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    private void initHandler() {
        // Public so that the hosting fragment can post message 0; nothing is inflated and no
        // camera opens until that message runs.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // 初始化
                        initSurfaceCallback();
                        // initSurfaceCallback must run first because inflateViews registers
                        // surfaceCallback on the preview holder; in the reverse order a null
                        // callback would be added. layoutPreview needs the view to have been
                        // measured already, which the delayed post allows.
                        inflateViews();
                        layoutPreview();
                        break;
                    case 1:
                        //隐藏提示语并开始扫描动画
                        showAnimation();
                        break;
                    case 4:
                        //表明：人脸识别开始了
                        faceDetected = true;
                        break;
                }
            }
        };
    }

    private void initSurfaceCallback() {
        //状态回调
        surfaceCallback = new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                stopCamera();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                startCamera();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Width is paired with previewHeight and height with previewWidth, to match a
                // preview turned by 90 degrees. For example, a 720x960 surface gives 720/480 = 1.5
                // and 960/640 = 1.5.
                scaleMatrix.setScale(((float) width / (float) previewHeight), ((float) height / (float) previewWidth));
            }
        };
    }

    /**
     * 关联各个工作所要的操作视图
     */
    private void inflateViews() {

        //初始化各个视图操作
        View windows = LayoutInflater.from(getContext()).inflate(R.layout.face_view_facedetect, this, true);
        faceImage = (ImageView) windows.findViewById(R.id.iv_face);
        faceSurface = (SurfaceView) windows.findViewById(R.id.sfv_face);
        previewSurface = (SurfaceView) windows.findViewById(R.id.sfv_preview);
        tipsText = (TextView) windows.findViewById(R.id.tv_faceview_tips);
        contentLayout = (RelativeLayout) windows.findViewById(R.id.rl_content);
        // The face surface sits above the preview surface and is transparent, so the preview shows
        // through it.
        faceSurface.setZOrderOnTop(true);
        faceSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
        previewSurface.getHolder().addCallback(surfaceCallback);
        // Push buffers are the surface type the camera preview needs on old platform versions;
        // newer versions set it automatically.
        previewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public Handler messageHandler;

    private SurfaceHolder.Callback surfaceCallback;

    public void startCamera() {
        // Does nothing while a camera is already open, so repeated calls from surfaceCreated and
        // resetDetection open only one camera.
        if (camera == null) {
            faceDetected = false;

            //选择前置或后置摄像头
            if (Camera.getNumberOfCameras() == 1)
                cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            try {
                camera = Camera.open(cameraId);
            } catch (Exception e) {
                if (e != null && e.getMessage() != null)
                    Logger.error(TAG, e.getMessage());
                // camera is still null at this point, so this call only leaves the view in its
                // closed state.
                stopCamera();
                return;
            }

            Camera.Parameters parameters = camera.getParameters();

            //设置检测图片格式为yuv
            parameters.setPreviewFormat(ImageFormat.NV21);
            // Frames handed to detectFace arrive as NV21 data at this 640x480 size.
            parameters.setPreviewSize(previewWidth, previewHeight);
            camera.setParameters(parameters);
            setDisplayOrientation(camera);
            //开启回调
            camera.setPreviewCallback(new Camera.PreviewCallback() {

                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    detectFace(data);
                }
            });
            try {
                // If this throws, the preview is never started, so no frames reach detectFace.
                camera.setPreviewDisplay(previewSurface.getHolder());
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置方向
     */
    private void setDisplayOrientation(Camera camera) {
        int degrees = 0;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        // The view's context must be an Activity; any other kind of context fails this cast.
        Activity activity = (Activity) getContext();

        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 90;
                break;
        }

        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For the front camera the angle is summed and then mirrored. For example, a sensor at
            // 270 with rotation 0 gives (270 + 0) % 360 = 270, and then (360 - 270) % 360 = 90.
            degrees = (cameraInfo.orientation + degrees) % 360;
            degrees = (360 - degrees) % 360;
        }else {
            // For the back camera the rotation is subtracted. For example, a sensor at 90 with
            // rotation 90 gives (90 - 90 + 360) % 360 = 0.
            degrees = (cameraInfo.orientation - degrees + 360) % 360;
        }
        displayOrientation = degrees;
        camera.setDisplayOrientation(displayOrientation);
    }

    /**
     * 转换图片数据，保持在temp内存中
     */
    private void detectFace(byte[] data) {

        Bitmap bitmap = ImageUtils.decodePreviewBitmap(data, camera, displayOrientation);


        //全部保存在内存中，免得磁盘读写
        FaceDetector faceDetector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), 1);
        FaceDetector.Face[] faces = new FaceDetector.Face[1];

        int findCount = faceDetector.findFaces(bitmap, faces);
        if (findCount > 0 && callback != null) {
            // Every frame with a face posts another message 4 one second later. Capture waits
            // until one of these messages has run, so a face must appear on frames spread over
            // about a second.
            messageHandler.sendEmptyMessageDelayed(4, 1000);
            //达到触发拍摄的条件
            if (faceDetected && faces.length > 0) {
                //携带图片
                ByteArrayOutputStream temp = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, temp);
                byte[] facedata = temp.toByteArray();
                // The camera is released before the callback runs, so no more frames arrive; the
                // fragment's own stopCamera call then finds camera null and does nothing.
                stopCamera();
                callback.onFaceCaptured(facedata);
            }
        }
    }

    public void stopCamera() {
        if (camera != null) {
            // The preview callback is cleared first so that no frame reaches detectFace during
            // teardown. camera is set to null so that a later startCamera opens a new one.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void layoutPreview() {
        // Both surfaces take this view's measured size. contentLayout is made square by using the
        // width for both sides, and it is centred vertically.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getMeasuredWidth(), getMeasuredHeight());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        previewSurface.setLayoutParams(layoutParams);
        faceSurface.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams contentlayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentlayoutParams.width = getMeasuredWidth();
        contentlayoutParams.height = getMeasuredWidth();
        contentlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        contentLayout.setLayoutParams(contentlayoutParams);
    }

    /**
     * 设置人脸识别的回调
     */
    public void setCallBack(FaceCallback callback) {
        this.callback = callback;
    }


    public void showAnimation() {
        //隐藏提示语
        tipsText.setVisibility(View.INVISIBLE);

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.circle_animation);
        faceImage.startAnimation(animation);
    }

    public void hideAnimation() {
        if (faceImage != null)
            faceImage.clearAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (messageHandler != null) {
            // Drops any pending init, animation and trigger messages so that none of them runs
            // after the view has left the window.
            messageHandler.removeMessages(0);
            messageHandler.removeMessages(1);
            messageHandler.removeMessages(4);
        }
    }

   /*********** 公共接口***********/

    public static abstract class FaceCallback {
        public abstract void onFaceCaptured(byte[] bitmap);
    }

}
