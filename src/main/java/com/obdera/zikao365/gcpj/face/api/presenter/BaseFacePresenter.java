/*
 * Common base for the face presenters, fixing the model type to FaceDataManager and the view to a
 * FaceBaseView subtype, with createModel supplying FaceDataManager.getInstance().
 */
package com.obdera.zikao365.gcpj.face.api.presenter;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.face.model.FaceDataManager;
import com.obdera.zikao365.gcpj.face.view.callback.FaceBaseView;

public class BaseFacePresenter<V extends FaceBaseView> extends BasePresenter<FaceDataManager, V> {

    public BaseFacePresenter() {
    }

    public FaceDataManager createModel() {
        return FaceDataManager.getInstance();
    }
}
