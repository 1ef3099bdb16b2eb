/*
 * Presenter for the question-range list: it requests point items for courseId and subjectName from
 * the shared QuestionBankModel instance, 15 at a time.
 */
package com.obdera.zikao365.gcpj.questionbank.paper;

import com.obdera.mvp.BaseModel;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.common.ui.BaseModelPresenter;
import com.obdera.zikao365.gcpj.common.ui.ListLoadView;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesPointsSetBeans;
import com.obdera.zikao365.gcpj.questionbank.model.QuestionBankModel;

/**
 * 题目范围
 */
public class QuestionRangeTask extends BaseModelPresenter<QuesPointsSetBeans, QuesPointsSetBeans.PointBean, BaseModel, ListLoadView<QuesPointsSetBeans.PointBean>> {

    public int courseId;
    public String subjectName;

    @Override
    public BaseModel createModel() {
        return createQuestionModel();
    }

    public QuestionBankModel createQuestionModel() {
        return QuestionBankModel.getInstance();
    }

    /**
     * The range is inclusive and starts at pageIndex, so pageIndex 1 asks for items 1 to 15 and
     * pageIndex 16 asks for 16 to 30.
     */
    @Override
    public SignedParams createRequest(int pageIndex) {
        //课程id,下一页开始的页数
        return PaperApi.getEduSubjectPoints(courseId, pageIndex, pageIndex + 15 - 1 ,subjectName);
    }
}
