/*
 * Phone verification contract: receives the bound phone, and a sent code's token and send time.
 */
package com.obdera.zikao365.gcpj.face.view.callback;

public interface FaceVerifyView extends FaceBaseView {

    void showPhone(String phone);

    void onCodeSent(String token, long sendTime);
}
