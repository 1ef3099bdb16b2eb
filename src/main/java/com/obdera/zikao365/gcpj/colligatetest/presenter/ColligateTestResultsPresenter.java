/*
 * Loads the finished exam's results for an exam and distribution time and hands the response bean
 * straight to the view. It applies no code or null checks of its own, and errors are shown as a
 * plain message.
 */
package com.obdera.zikao365.gcpj.colligatetest.presenter;

import com.obdera.zikao365.gcpj.colligatetest.model.ColligateTestModel;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestExamResultsBean;
import com.obdera.zikao365.gcpj.colligatetest.mvp.ColligateTestApi;
import com.obdera.zikao365.gcpj.colligatetest.view.contract.ColligateTestResultsView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 考试完成设置
 **/

public class ColligateTestResultsPresenter extends ColligateTestBasePresenter<ColligateTestResultsView> {

    //查询考试结果
    public void loadExamResults(String examId, String distributeTimeId) {
        ((ColligateTestModel) model).request(ColligateTestApi.getExamResults(examId, distributeTimeId))
                .subscribe(new Observer<ColligateTestExamResultsBean>() {
                    // Tracked under TAG like the other presenters' subscriptions.
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(TAG, d);
                    }

                    @Override
                    public void onNext(ColligateTestExamResultsBean colligateTestExamResultsBean) {
                        ((ColligateTestResultsView) view).showExamResults(colligateTestExamResultsBean);
                    }

                    // The exception message is shown as is, so it may be null.
                    @Override
                    public void onError(Throwable e) {
                        ((ColligateTestResultsView) view).showMessage(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
