/*
 * Face capture view contract with two success callbacks: onLoginSuccess and onFaceRecognized.
 */
package com.obdera.zikao365.gcpj.face.view.callback;

public interface FaceDetectView extends FaceBaseView {

    void onLoginSuccess();

    void onFaceRecognized();
}
