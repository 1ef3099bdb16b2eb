/*
 * Base presenter for the download screens that supplies their model through createModel.
 */
package com.obdera.zikao365.gcpj.download.presenter.impl;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.download.model.DownloadModel;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadView;

/**
 * Every subclass shares the single DownloadModel instance as its model.
 */
public class DownloadBasePresenter<V extends DownloadView> extends BasePresenter<BaseModel, V> {

    @Override
    public BaseModel createModel() {
        return getDownloadModel();
    }

    /**
     * Gives typed access to the same DownloadModel singleton that createModel returns as a plain
     * BaseModel.
     */
    public DownloadModel getDownloadModel() {
        return DownloadModel.getInstance();
    }
}
