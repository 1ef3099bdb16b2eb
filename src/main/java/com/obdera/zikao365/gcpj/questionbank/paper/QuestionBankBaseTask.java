/*
 * Base for question-bank presenters that ties their model to the shared QuestionBankModel
 * instance, while createQuestionModel gives subclasses the same object with its concrete type.
 */
package com.obdera.zikao365.gcpj.questionbank.paper;

import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gcpj.common.ui.BaseCommonPresenter;
import com.obdera.zikao365.gcpj.questionbank.model.QuestionBankModel;
import com.obdera.zikao365.gcpj.questionbank.view.contract.QuestionBankView;

/**
 * 创建常用的模型对象
 */
public abstract class QuestionBankBaseTask<V extends QuestionBankView> extends BaseCommonPresenter<BaseModel, V> {

    @Override
    public BaseModel createModel() {
        return createQuestionModel();
    }

    public QuestionBankModel createQuestionModel() {
        return QuestionBankModel.getInstance();
    }
}
