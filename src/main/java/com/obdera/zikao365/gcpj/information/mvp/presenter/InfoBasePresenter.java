/*
 * Gives every information presenter the single shared InfoModel instance, and bounds its view type
 * to BaseInfoView.
 */
package com.obdera.zikao365.gcpj.information.mvp.presenter;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.information.model.InfoModel;
import com.obdera.zikao365.gcpj.information.view.contract.BaseInfoView;

public class InfoBasePresenter<V extends BaseInfoView> extends BasePresenter {
    public InfoModel createModel() {
        return InfoModel.getInstance();
    }
}
