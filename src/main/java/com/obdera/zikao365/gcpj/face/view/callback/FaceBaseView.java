/*
 * Base view contract for face screens, adding a plain text message callback.
 */
package com.obdera.zikao365.gcpj.face.view.callback;

import com.obdera.mvp.BaseView;

public interface FaceBaseView extends BaseView {

    void showMessage(String message);
}
