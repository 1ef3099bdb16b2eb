/*
 * Study presenter base whose createModel returns the StudyDataSource singleton through model();
 * subclasses cast mModel to StudyDataSource before calling request or saveCware.
 */
package com.obdera.zikao365.gcpj.study.presenter;

import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gcpj.study.datasource.StudyDataSource;
import com.obdera.zikao365.gcpj.study.view.contract.BaseStudyView;

public class BasePresenter<V extends BaseStudyView> extends com.obdera.mvp.BasePresenter<BaseModel, V> {

    @Override
    public BaseModel createModel() {
        return model();
    }

    public StudyDataSource model() {
        return StudyDataSource.getInstance();
    }
}
