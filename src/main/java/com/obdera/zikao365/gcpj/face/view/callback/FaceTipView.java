/*
 * Face view contract adding showTip for displaying a tip message.
 */
package com.obdera.zikao365.gcpj.face.view.callback;

public interface FaceTipView extends FaceBaseView {

    void showTip(String message);
}
