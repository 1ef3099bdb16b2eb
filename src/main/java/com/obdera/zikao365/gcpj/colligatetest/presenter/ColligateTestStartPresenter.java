/*
 * Loads the start-exam information for the caller-set distributeId and examId. The presenter
 * accepts a response only when it is non-null, has code "1" and carries a result; it then stores
 * the response in examInfo and its cacheKey before notifying the view. Every failure path hides
 * the loading state and shows a message, leaving the previous examInfo and cacheKey in place.
 */
package com.obdera.zikao365.gcpj.colligatetest.presenter;

import com.obdera.zikao365.gcpj.colligatetest.model.ColligateTestModel;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.StartAppExamBean;
import com.obdera.zikao365.gcpj.colligatetest.mvp.ColligateTestApi;
import com.obdera.zikao365.gcpj.colligatetest.view.contract.StartAppExamView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 开始考试页面P层
 */

public class ColligateTestStartPresenter extends ColligateTestBasePresenter<StartAppExamView> {
    public String distributeId;
    public String examId;
    public String cacheKey;
    /**
     * Starts as an empty bean instead of null, and in this class it is replaced only by a response
     * that passes every check in onNext.
     */
    public StartAppExamBean examInfo = new StartAppExamBean();

    /**
     * distributeId and examId must be assigned before this call, because they are read when the
     * request is built.
     */
    public void loadExamInfo() {
        ((ColligateTestModel) model).request(ColligateTestApi.startExam(distributeId, examId))
                .subscribe(new Observer<StartAppExamBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(TAG, d);
                    }

                    @Override
                    public void onNext(StartAppExamBean info) {
                        ((StartAppExamView) view).hideLoading();
                        // Checks run in order: null response, code other than "1" (using errorMsg
                        // when present), then missing result. Each failure shows a message and
                        // returns before any field changes.
                        if (info == null) {
                            ((StartAppExamView) view).showMessage("获取考试信息失败");
                            return;
                        }
                        if (!info.getCode().equals("1")) {
                            ((StartAppExamView) view).showMessage(info.getErrorMsg() == null ? "获取考试信息失败" : info.getErrorMsg());
                            return;
                        }
                        if (info.getResult() == null) {
                            ((StartAppExamView) view).showMessage("获取考试信息失败");
                            return;
                        }
                        examInfo = info;
                        // The cache key is copied out so callers can read it without walking
                        // through examInfo.
                        cacheKey = info.getResult().getCacheKey();
                        ((StartAppExamView) view).showStartExamResult(info);
                    }

                    // Unlike onNext, this shows the message before hiding the loading state.
                    @Override
                    public void onError(Throwable e) {
                        ((StartAppExamView) view).showMessage(e.getMessage());
                        ((StartAppExamView) view).hideLoading();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
