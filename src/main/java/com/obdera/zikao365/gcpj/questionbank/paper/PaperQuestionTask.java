/*
 * Presenter that loads a paper's questions through the shared QuestionBankModel instance; the
 * caller must set paperId, courseId, typeId and paperName before loading. createRequest ignores
 * pageIndex, so each page request sends the same four values.
 */
package com.obdera.zikao365.gcpj.questionbank.paper;

import com.obdera.mvp.BaseModel;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.common.ui.BaseModelPresenter;
import com.obdera.zikao365.gcpj.common.ui.ListLoadView;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperQuestionInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QueSetsLatestBeans;
import com.obdera.zikao365.gcpj.questionbank.model.QuestionBankModel;

public class PaperQuestionTask extends BaseModelPresenter<QueSetsLatestBeans, PaperQuestionInfoBean, BaseModel, ListLoadView<PaperQuestionInfoBean>> {
    /**
     * These public inputs are read on each createRequest call, so changing them affects only later
     * requests.
     */
    public int paperId;
    public int courseId;
    public int typeId;
    public String paperName ;

    @Override
    public BaseModel createModel() {
        return createQuestionModel();
    }

    public QuestionBankModel createQuestionModel() {
        return QuestionBankModel.getInstance();
    }
    @Override
    public SignedParams createRequest(int pageIndex) {
        return PaperApi.getEduSubjectQuestions(paperId,courseId,typeId,paperName);
    }

}
