package com.obdera.zikao365.gcpj.download.presenter.impl;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.download.task.DownloadManager2;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadView;

/**
 * Every subclass shares the single DownloadManager2 instance as its model.
 */
public class DownloadBasePresenter<V extends DownloadView> extends BasePresenter {

    @Override
    public BaseModel getModel() {
        return getDownloadModel();
    }

    public DownloadManager2 getDownloadModel() {
        return DownloadManager2.getInstance();
    }
}
