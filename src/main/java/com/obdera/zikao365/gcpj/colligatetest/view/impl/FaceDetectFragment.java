/*
 * Hosts a face-capture screen: the inflated layout is wrapped in a full-size RelativeLayout, and
 * once the activity exists the views are wired up and the skin is applied. A tap on the check
 * button swaps the hint for the scan area and tells the ColligateTestFaceView to initialize, after
 * which the camera opens and the view's capture callback comes back into onFaceCaptured. The first
 * capture sets the detecting flag, stops the camera, writes the JPEG bytes to a temp file and
 * hands that file's path to the FaceResultCallback. resetDetection reopens the camera for another
 * attempt, and stopAnimation clears the scan animation.
 */
package com.obdera.zikao365.gcpj.colligatetest.view.impl;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.colligatetest.view.widget.ColligateTestFaceView;
import com.obdera.zikao365.gcpj.face.util.ImageUtils;

import org.qcode.qskinloader.SkinManager;

public class FaceDetectFragment extends Fragment {
    protected FaceResultCallback callback;
    /**
     * Set by the first capture and cleared only by resetDetection; while it is true, later
     * captures are ignored.
     */
    private boolean detecting = false;
    private LinearLayout hintLayout;
    private RelativeLayout scanLayout;
    private TextView checkButton;
    private ColligateTestFaceView faceView;
    private ViewGroup rootLayout;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has returned the root, so getView() is non-null for the
        // findViewById calls in initViews.
        startDetection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = new RelativeLayout(getContext());
        View root=LayoutInflater.from(getActivity()).inflate(R.layout.colligate_test_fragment_face_detect,container,false);
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(root,params);
        return rootLayout;
    }

    public void startDetection() {
        initViews();
        SkinManager.getInstance().applySkin(getView(), true);
    }

    private void initViews() {
        ((TextView) getView().findViewById(R.id.titlebarTextView)).setText("人脸识别");

        hintLayout = (LinearLayout) getView().findViewById(R.id.rl_face_detect_hint);
        scanLayout = (RelativeLayout) getView().findViewById(R.id.rl_face_scan);

        faceView = (ColligateTestFaceView) getView().findViewById(R.id.fv_face_detect);
        checkButton = (TextView) getView().findViewById(R.id.btn_check);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hintLayout.setVisibility(View.GONE);
                scanLayout.setVisibility(View.VISIBLE);
                // Message 0 makes the face view inflate its surfaces and lay out the preview. The
                // camera opens only when the preview surface is created, so no frame is scanned
                // before this tap.
                faceView.messageHandler.sendEmptyMessageDelayed(0, 400);
            }
        });
        
        faceView.setCallBack(new ColligateTestFaceView.FaceCallback() {
            @Override
            public void onFaceCaptured(byte[] bytes) {
                FaceDetectFragment.this.onFaceCaptured(bytes);
            }
        });
    }

    private FaceResultCallback getCallback() {
        return callback;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SkinManager.getInstance().applySkin(view, true);
    }

    private void onFaceCaptured(byte[] bytes) {
        // Guards against the several frames that can report a face before the camera stops, so
        // submitFace runs once per detection round.
        if (!detecting) {
            detecting = true;
            if (faceView != null) {
                faceView.showAnimation();
                faceView.stopCamera();
                submitFace(bytes);
            }
        }
    }

    public void submitFace(byte[] bytes) {
        // Empty or missing image data is dropped without reaching the callback.
        if (bytes == null || bytes.length == 0) return;
        String imagePath = ImageUtils.saveBytesToTempFile(bytes, getActivity());
        if (!TextUtils.isEmpty(imagePath)) {
            // The callback must have been set through setCallback or bindTo before a face is
            // captured. An empty path from the temp-file save skips the callback silently.
            getCallback().onFaceRecognized(imagePath);
        }

    }

    public void setCallback(FaceResultCallback callback) {
        this.callback = callback;
    }

    public void resetDetection() {
        detecting = false;
        if (faceView != null) {
            // startCamera also clears the view's own trigger flag, so a new capture again waits
            // for a face on frames spread over about a second.
            faceView.startCamera();
        }
    }

    public void stopAnimation() {
        if (faceView != null) {
            faceView.hideAnimation();
        }
    }

    public static abstract class FaceResultCallback {

        public abstract void onFaceRecognized(String path);

        /**
         * Lets a callback register itself on a fragment, which is the same as calling setCallback
         * with it.
         */
        public void bindTo(FaceDetectFragment fragment) {
            fragment.setCallback(this);
        }
    }
}
