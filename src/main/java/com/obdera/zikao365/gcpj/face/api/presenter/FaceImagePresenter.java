/*
 * Fetches the URL of the user's registered face image and hands it to the view as a tip. A
 * response counts only when its code is "1"; failed requests and other codes leave the view
 * untouched.
 */
package com.obdera.zikao365.gcpj.face.api.presenter;

import com.obdera.zikao365.gcpj.face.api.FaceApi;
import com.obdera.zikao365.gcpj.face.model.FaceDataManager;
import com.obdera.zikao365.gcpj.face.model.entity.FaceImageBean;
import com.obdera.zikao365.gcpj.face.view.callback.FaceTipView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class FaceImagePresenter extends BaseFacePresenter<FaceTipView> {
    public void loadFaceImage() {
        ((FaceDataManager) model).request(FaceApi.getFaceImage()).subscribe(new Observer<FaceImageBean>() {
            @Override public void onSubscribe(Disposable d) {
                addDisposable(TAG, d);
            }

            @Override public void onNext(FaceImageBean data) {
                handleFaceImage(data);
            }

            @Override public void onError(Throwable e) {

            }

            @Override public void onComplete() {

            }
        });

    }

    /**
     * A null bean or a code other than "1" is ignored, so showTip can receive a null URL only if a
     * successful response lacks one.
     */
    public void handleFaceImage(FaceImageBean data) {
        if (data != null) {
            if ("1".equals(data.getCode())) {
                view.showTip(data.getFaceImgUrl());
            }
        }
    }
}
