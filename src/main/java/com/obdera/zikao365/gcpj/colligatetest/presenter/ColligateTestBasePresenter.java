package com.obdera.zikao365.gcpj.colligatetest.presenter;

import com.obdera.mvp.BaseModel;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gcpj.colligatetest.model.ColligateTestModel;
import com.obdera.zikao365.gcpj.colligatetest.view.contract.ColligateTestBaseView;

/**
 * 综合测试Base页面
 */

public class ColligateTestBasePresenter<V extends ColligateTestBaseView>
        extends BasePresenter {

    /**
     * The model type is decided in this one overridable place.
     */
    public ColligateTestModel createModel() {
        return ColligateTestModel.getInstance();
    }
}
