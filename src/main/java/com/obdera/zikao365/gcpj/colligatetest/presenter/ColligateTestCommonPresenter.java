/*
 * Abstract presenter for screens with a ProgressView. Its createModel supplies
 * QuestionBankModel.getInstance() instead of the colligate test model that
 * ColligateTestBasePresenter creates.
 */
package com.obdera.zikao365.gcpj.colligatetest.presenter;

import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gcpj.questionbank.model.QuestionBankModel;
import com.obdera.zikao365.gcpj.common.view.contract.ProgressView;

/**
 * 综合测试Base页面
 */

public abstract class ColligateTestCommonPresenter<V extends ProgressView>
        extends com.obdera.zikao365.gcpj.common.ui.BaseCommonPresenter<BaseModel, V> {

    public QuestionBankModel createModel() {
        return QuestionBankModel.getInstance();
    }

}
