package com.obdera.zikao365.gcpj.colligatetest.presenter;

import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gcpj.colligatetest.model.QuestionBankModel;
import com.obdera.zikao365.gcpj.common.view.contract.ProgressView;

/**
 * 综合测试Base页面
 */

public abstract class ColligateTestCommonPresenter<V extends ProgressView>
        extends com.obdera.zikao365.gcpj.common.ui.BaseCommonPresenter {

    @Override
    public BaseModel initModel() {
        // initModel delegates to createModel, so QuestionBankModel is decided in one place
        // subclasses can override.
        return createModel();
    }

    public QuestionBankModel createModel() {
        return QuestionBankModel.getInstance();
    }

}
