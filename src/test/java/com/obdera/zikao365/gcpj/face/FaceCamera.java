package com.obdera.zikao365.gcpj.face;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.AppRun;

import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;

/** The device side of the face camera: a front camera, its preview surface, and the frames it sends. */
public final class FaceCamera {
    private FaceCamera() {
    }

    /** The device has one front camera (call before the face screen starts). */
    public static void install() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(1, back);
    }

    /** The preview surface comes up, as the window system reports it. */
    public static void surfaceReady(View faceView) {
        SurfaceView preview = faceView.findViewById(R.id.sfv_preview);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(holder);
        }
    }

    /**
     * A face held before the camera: a frame that shows it, then, once the screen has armed the
     * capture (a second later), the frame it takes. shift moves the face sideways (another person).
     */
    public static void showFace(View faceView, int shift) throws ReflectiveOperationException {
        frame(faceView, shift);
        AppRun.settle(1300);
        frame(faceView, shift);
    }

    /** One preview frame (NV21, 640x480): a dark background with a skin-toned oval. */
    public static void frame(View faceView, int shift) throws ReflectiveOperationException {
        Field f = faceView.getClass().getDeclaredField("camera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(faceView);
        if (camera == null) throw new AssertionError("the face camera is not open");
        shadowOf(camera).invokePreviewCallback(nv21(640, 480, shift));
    }

    static byte[] nv21(int w, int h, int shift) {
        byte[] data = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean face = inOval(x - shift, y, w, h);
                data[y * w + x] = (byte) (face ? 170 : 50);
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int uv = w * h + (y / 2) * w + x;
                    data[uv] = (byte) (face ? 152 : 128);     // V (Cr)
                    data[uv + 1] = (byte) (face ? 108 : 128); // U (Cb)
                }
            }
        }
        return data;
    }

    private static boolean inOval(int x, int y, int w, int h) {
        double dx = (x - w / 2.0) / 110.0;
        double dy = (y - h / 2.0) / 150.0;
        return dx * dx + dy * dy <= 1;
    }
}
