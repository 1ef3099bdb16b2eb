/*
 * A background worker that, for each intent it receives, pushes locally stored results to the
 * server: point test results first, then offline paper results. Each stored record is sent in its
 * own request through QuestionBankModel. It is removed from QuestionBankDao only when the reply's
 * code is 1, so rejected or failed uploads stay stored and are read again on the next run.
 * Exceptions are caught and logged within each upload method, so a failure in the first list does
 * not stop the second.
 */
package com.obdera.zikao365.gcpj.questionbank.service;

import android.app.IntentService;
import android.content.Intent;

import com.obdera.framework.utils.log.Logger;
import com.obdera.zikao365.gcpj.questionbank.model.QuestionBankModel;
import com.obdera.zikao365.gcpj.questionbank.model.cache.QuestionBankDao;
import com.obdera.zikao365.gcpj.questionbank.model.entity.PaperResultBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuestionPointPopResultBean;
import com.obdera.zikao365.gcpj.questionbank.model.entity.ResultBean;
import com.obdera.zikao365.gcpj.questionbank.paper.PaperApi;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class QBankIntentService extends IntentService {


    /**
     * IntentService needs this no-argument constructor, and the name it passes labels the worker
     * thread.
     */
    public QBankIntentService() {
        super("QBankIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Each call catches its own exceptions, so the paper upload still runs if the point test
        // upload throws.
        uploadPointPopResults();
        uploadPaperResults();
    }

    private void uploadPaperResults() {
        try {
            List<PaperResultBean> paperResultBeans = QuestionBankDao.getInstance().getOfflinePaperResults();
            // A null or empty list means there is nothing to send, so no request is made.
            if (paperResultBeans == null || paperResultBeans.size() == 0) {
                return;
            }
            // One request per stored result. The catch is outside the loop, so an exception here
            // skips the remaining records until the next intent.
            for (PaperResultBean bean : paperResultBeans) {
                submitPaperResult(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("QBankIntentService", "onHandleIntent: " + e.toString());
        }
    }

    private void uploadPointPopResults() {
        try {
            Logger.log("QBankIntentService", "onHandleIntent: ");
            // Same pattern as the paper upload: read every stored point test result, then send
            // each one separately.
            List<QuestionPointPopResultBean> questionBankBeans = QuestionBankDao.getInstance().getPointPopResults();
            if (questionBankBeans == null || questionBankBeans.size() == 0) {
                Logger.log("QBankIntentService", "onHandleIntent: ");
                return;
            }
            for (QuestionPointPopResultBean bean : questionBankBeans) {
                submitPointPop(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("QBankIntentService", "executePointPop onHandleIntent: " + e.toString());
        }
    }

    private void submitPointPop(final QuestionPointPopResultBean bean) {
        // getStrJson and getTime come from PaperResultBean, which this bean extends; the stored
        // JSON string is sent as is.
        QuestionBankModel.getInstance().request(PaperApi.savePointTestResultBatch(bean.getStrJson()))
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        // This assumes the request emits a ResultBean; any other type fails the
                        // cast.
                        final ResultBean resultBean = (ResultBean) o;
                        handleResult(resultBean);
                    }

                    public void handleResult(ResultBean resultBean) {
                        Logger.log("QBankIntentService", "onNext: " + resultBean.getMsg());
                        // Only code 1 deletes the stored record, matched by its time and
                        // pointTestID; any other code leaves it for a later run.
                        if (resultBean.getCode() == 1) {
                            QuestionBankDao.getInstance().deletePointPopResult(bean.getTime(), bean.getPointTestID());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged. The record stays stored and is sent again the
                        // next time the service handles an intent.
                        Logger.log("QBankIntentService", "doPointPopResultSubmit onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void submitPaperResult(final PaperResultBean paperResult) {
        // The stored cmd is sent along with the JSON body, so each result is submitted with the
        // command it was saved under.
        QuestionBankModel.getInstance()
                .request(PaperApi.saveMessageBatch(paperResult.cmd, paperResult.getStrJson()))
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        final ResultBean resultBean = (ResultBean) o;
                        handleResult(resultBean);
                    }

                    public void handleResult(ResultBean resultBean) {
                        // The offline record is removed by its time alone. A null reply or any
                        // code other than 1 keeps it stored.
                        if (resultBean != null && resultBean.code == 1) {
                            QuestionBankDao.getInstance().removeOfflinePaperResult(paperResult.getTime());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the record is left in QuestionBankDao and is
                        // sent again on a later run.
                        Logger.log("QBankIntentService", "doPaperResultSubmit onError: " + e.toString());
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
