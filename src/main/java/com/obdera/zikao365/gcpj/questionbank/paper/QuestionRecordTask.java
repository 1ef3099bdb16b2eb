/*
 * Presenter for a user's exam records. createRequest picks a score list by examType, 15 rows per
 * request. loadRecord fetches the detail of one record already in the list and attaches it to that
 * list entry. loadRecord depends on dataList holding the loaded rows, and its subscription is
 * registered through addDisposable under TAG.
 */
package com.obdera.zikao365.gcpj.questionbank.paper;

import com.obdera.mvp.BaseModel;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.common.ui.BaseModelPresenter;
import com.obdera.zikao365.gcpj.questionbank.model.QuestionBankModel;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordItemInfoBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordListBean;
import com.obdera.zikao365.gcpj.questionbank.view.contract.QuesRecordItemView;
import com.obdera.zikao365.gcpj.questionbank.view.impl.QuesRecordFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class QuestionRecordTask extends BaseModelPresenter<QuesRecordListBean, QuesRecordItemBean, BaseModel, QuesRecordItemView> {

      /**
       * These inputs are read by createRequest and createRecordRequest, so set them before
       * loading.
       */
      public String subjectName;
      public String courseName;
      public int examType;

    @Override
    public BaseModel createModel() {
        return createQuestionModel();
    }

    public QuestionBankModel createQuestionModel() {
        return QuestionBankModel.getInstance();
    }

    @Override
    public SignedParams createRequest(int pageIndex) {
        // TYPE_REVIEW uses the simulated-paper score list, which also needs courseName. Any other
        // type uses the paper score list with a flag that is true only for TYPE_VIEW. Both ask for
        // the inclusive range pageIndex to pageIndex + 14.
        return examType == QuesRecordFragment.TYPE_REVIEW?//模拟
                PaperApi.getUserSimPaperScore(subjectName, pageIndex, pageIndex + 15 - 1, courseName)
                :
                PaperApi.getUserPaperScore(isExamType(examType), subjectName, pageIndex, pageIndex + 15 - 1);
    }

    private boolean isExamType(int type){
        return  type == QuesRecordFragment.TYPE_VIEW? true : false;
    }


    /**
     * 查询记录
     */
    public void loadRecord(final String qid, final int position) {
        // position must index an entry already in dataList, otherwise onRecordLoaded fails on get.
        createQuestionModel().request(createRecordRequest(qid)).subscribe(new Observer
                () {
            @Override
            public void onNext(Object o) {
                onRecordLoaded((QuesRecordItemInfoBean) o);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable throwable) {
                ((QuesRecordItemView) view).showRecordLoading();
                ((QuesRecordItemView) view).hideLoading2();
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                ((QuesRecordItemView) view).showRecordEmpty();
                addDisposable(TAG, disposable);
            }

            public void onRecordLoaded(QuesRecordItemInfoBean quesRecordItemInfoBean) {
                ((QuesRecordItemView) view).hideLoading2();
                ((QuesRecordItemView) view).showRecordLoading();
                // The detail is stored on the list entry itself, so the view receives the updated
                // entry together with its position.
                QuesRecordItemBean quesRecordItemBean = dataList.get(position);
                quesRecordItemBean.setQuesRecordItemInfoBean(quesRecordItemInfoBean);
                ((QuesRecordItemView) view).showRecordItem
                        (quesRecordItemBean, position);
            }
        });

    }

    protected SignedParams createRecordRequest(String qid) {
        // Same examType switch as createRequest, so record details come from the matching
        // simulated or regular paper source.
        return examType == QuesRecordFragment.TYPE_REVIEW?
                PaperApi.getUserSimPaperQuestionInfo(qid):
        PaperApi.getUserPaperQuestionInfo(qid);

    }
    }
