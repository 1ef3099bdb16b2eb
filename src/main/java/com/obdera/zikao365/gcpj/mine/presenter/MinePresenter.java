/*
 * Base presenter for mine views whose model is the MineDataSource singleton returned by
 * createModel.
 */
package com.obdera.zikao365.gcpj.mine.presenter;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.mine.model.MineDataSource;
import com.obdera.zikao365.gcpj.mine.view.contract.MineBaseView;

public class MinePresenter<V extends MineBaseView> extends BasePresenter<BaseModel, V> {

    public MineDataSource createModel() {
        return MineDataSource.getInstance();
    }

}
