/*
 * Watches the device camera and hands back a JPEG of a frame once a face has stayed in view for
 * about a second. The constructor posts message 0 after 400 ms; that message inflates the views,
 * attaches the surface callback and sizes the layout. Creating the preview surface opens the
 * camera, and each preview frame then goes to processFrame, which runs face detection and posts a
 * delayed message 4 that sets captureRequested. The next face frame after that flag is set is
 * compressed, the camera is released, and FaceCallback.onFrameCaptured receives the bytes. The
 * camera, captureRequested and displayOrientation are shared between the handler, the surface
 * callback and the frame callback.
 */
package com.obdera.zikao365.gcpj.face.view.widget;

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
import com.obdera.framework.utils.WeakHandler;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.face.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 基于原生camera人脸识别
 */
public class FaceView extends FrameLayout {
	private static final String TAG = FaceView.class.getSimpleName();
	private ImageView faceImage;// 动画
	private SurfaceView previewSurface;// 预览
	private SurfaceView faceSurface;
	private TextView tipsView;
	private RelativeLayout contentLayout;

	/**
	 * Preview size requested from the camera. surfaceChanged also uses it with width and height
	 * swapped, because the preview is shown rotated into portrait.
	 */
	private int previewWidth = 640;
	private int previewHeight = 480;

	private SurfaceHolder.Callback surfaceCallback;

	private Camera camera;
	/**
	 * Set only by message 4 and reset by openCamera, so each new camera session must detect a face
	 * again before it captures.
	 */
	private boolean captureRequested = false;
	private WeakHandler handler;// 捕获消息
	private int displayOrientation;
	private Matrix scaleMatrix = new Matrix();
	/**
	 * Starts as front-facing. openCamera switches this field to back-facing when the device
	 * reports exactly one camera, and the change persists.
	 */
	private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;// 前置
	private FaceCallback callBack;

	public FaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
		// The delay lets the view be laid out first, so adjustLayout (run by message 0) reads real
		// sizes instead of the zero width and height a view has before layout.
		handler.sendEmptyMessageDelayed(0, 400);
	}

	private void initHandler() {
		handler = new WeakHandler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Message 0 builds the views, 1 starts the circle animation, and 4 arms capture.
				switch (msg.what) {
					case 0:
						initSurfaceCallback();
						initViews();
						adjustLayout();
						break;
					case 1:
						startCircleAnimation();
						break;
					case 4:
					captureRequested = true;
					break;
				}
				return false;
			}
		});
	}

	private void initSurfaceCallback() {
		surfaceCallback = new SurfaceHolder.Callback() {
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				releaseCamera();
			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				openCamera();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				// For a 1080x1440 surface, x = 1080 / 480 = 2.25 and y = 1440 / 640 = 2.25, which
				// maps rotated preview coordinates onto the surface.
				scaleMatrix.setScale((float) width / previewHeight, (float) height / previewWidth);

			}
		};
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.face_view_facedetect, this, true);
		faceImage = (ImageView) view.findViewById(R.id.iv_face);
		faceSurface = (SurfaceView) view.findViewById(R.id.sfv_face);
		previewSurface = (SurfaceView) view.findViewById(R.id.sfv_preview);
		tipsView = (TextView) view.findViewById(R.id.tv_faceview_tips);
		contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
		// Together with the translucent format below, this places the face surface above the
		// preview as a transparent overlay.
		faceSurface.setZOrderOnTop(true);
		SurfaceHolder faceSurfeceHolder = faceSurface.getHolder();
		faceSurfeceHolder.setFormat(PixelFormat.TRANSLUCENT);// 设置画布 背景透明
		// Only the preview surface gets the callback, so camera open and release follow that
		// surface's lifecycle.
		previewSurface.getHolder().addCallback(surfaceCallback);
		// Older Android versions need push buffers on a surface that receives camera preview
		// frames.
		previewSurface.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * 开启摄像头
	 */
	public void openCamera() {
		/* - 获取摄像头 */
		if (camera == null) {
			// If the camera is already open, openCamera does nothing.
			captureRequested = false;
			int num = Camera.getNumberOfCameras();
			// With a single camera, it is treated as back-facing.
			if (num == 1) {
				cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;//只有后置
			}
			try {
				// If opening fails, camera stays null, so releaseCamera does nothing and a later
				// surfaceCreated can try again.
				camera = Camera.open(cameraId);
			} catch (Exception e) {
				if (e.getMessage() != null) {
					Logger.e(TAG, e.getMessage());
				}
				releaseCamera();
				return;
			}
			Camera.Parameters cParams = camera.getParameters();

			// processFrame decodes NV21 bytes. The device must support a 640x480 preview, because
			// setParameters rejects unsupported values.
			cParams.setPreviewFormat(ImageFormat.NV21);
			cParams.setPreviewSize(previewWidth, previewHeight);
			camera.setParameters(cParams);

			setDisplayOrientation(camera);
			// Frames are delivered on the thread that opened the camera, which here is the UI
			// thread from surfaceCreated.
			camera.setPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					processFrame(data);
				}
			});

			try {
				// An IOException is only printed, and the preview is then never started for this
				// camera.
				camera.setPreviewDisplay(previewSurface.getHolder());
				camera.startPreview();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void setDisplayOrientation(Camera camera) {
		// 顺时针旋转
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		// This requires the view's context to be an Activity; any other context makes the cast
		// throw.
		int rotation = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay()
				.getRotation();
		// 90 is used only if the rotation matches none of the four cases.
		int degrees = 90;
		switch (rotation) {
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
		}
		int result;
		// Example: a front camera with sensor orientation 270 at rotation 0 gives (270 + 0) % 360
		// = 270, then (360 - 270) % 360 = 90. A back camera with orientation 90 at rotation 0
		// gives (90 - 0 + 360) % 360 = 90.
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		// Kept so processFrame decodes each frame with the same rotation the screen shows.
		displayOrientation = result;
		camera.setDisplayOrientation(result);
	}


	/**
	 * 拍照预览
	 */
	private void processFrame(byte[] data) {
		// A null bitmap skips the frame. A new detector sized to this bitmap is created for each
		// frame and looks for at most one face.
		Bitmap bitmap = ImageUtils.decodePreviewBitmap(data, camera, displayOrientation);
		if (bitmap != null) {
			FaceDetector detector = new FaceDetector(bitmap.getWidth(),
					bitmap.getHeight(), 1);
			FaceDetector.Face[] faces = new FaceDetector.Face[1];
			int face = detector.findFaces(bitmap, faces);
			// Faces are ignored until a callback is set. Each face frame posts another message 4
			// one second later, so capture happens on the first face frame that arrives after the
			// first of those messages has fired.
			if (face > 0 && callBack != null) {
				//延迟1秒回调
				handler.sendEmptyMessageDelayed(4, 1000);
				if (captureRequested) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					byte[] byteArray = stream.toByteArray();
					// Releasing first clears the frame callback and nulls the camera, so no
					// further frames run and the callback receives exactly one image.
					releaseCamera();
					callBack.onFrameCaptured(byteArray);
				}
			}
		}

	}

	/**
	 * 释放摄像头
	 */
	public void releaseCamera() {
		if (camera != null) {
			// The preview callback is cleared before stopping, so processFrame cannot run against
			// a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 布局
	 */
	private void adjustLayout() {
		// Both surfaces share one params object sized to this view's full width and height.
		RelativeLayout.LayoutParams previewSurfaceParams = new RelativeLayout.LayoutParams(getWidth(), getHeight());
		previewSurfaceParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		previewSurface.setLayoutParams(previewSurfaceParams);
		faceSurface.setLayoutParams(previewSurfaceParams);

		//将宽度设置给人脸识别圆
		RelativeLayout.LayoutParams paramsImage =
				(RelativeLayout.LayoutParams)contentLayout.getLayoutParams();
		// Using the width for the height as well makes the content area square, so the circle fits
		// it.
		paramsImage.width = getWidth();
		paramsImage.height = getWidth();
		paramsImage.addRule(RelativeLayout.CENTER_VERTICAL);
		contentLayout.setLayoutParams(paramsImage);
	}

	public void setCallBack(FaceCallback callBack) {
		this.callBack = callBack;
	}

	/**
	 * 识别成功回调
	 */
	public static abstract class FaceCallback {
		/**
		 * @param data
		 * 图片数组
		 */
		public abstract void onFrameCaptured(byte[] data);
	}

	/**
	 * 隐藏提示并开始动画
	 */
	public void startCircleAnimation() {
		// Hides the tips text and plays the circle animation on the face image. The views must
		// already be inflated by message 0.
		tipsView.setVisibility(View.INVISIBLE);
		Animation circle = AnimationUtils.loadAnimation(getContext(), R
				.anim.circle_animation);
		faceImage.startAnimation(circle);
	}

	/**
	 * 停止动画
	 */
	public void stopAnimation() {
		// faceImage is null until message 0 has run, which is 400 ms after construction.
		if (faceImage != null) {
			faceImage.clearAnimation();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Pending messages are removed so that view setup, animation or capture arming cannot run
		// after detach. The camera itself is released by surfaceDestroyed.
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
			handler.removeMessages(4);
		}
	}
}
