/*
 * Serves question-bank data to callers as RxJava Observables backed by QuestionBankDao. The two
 * read methods do their DAO work right away, on the calling thread, and only delay handing over
 * the result. Each write method wraps its DAO call in Observable.create, so the write runs only
 * when something subscribes. Success streams subscribe on the io scheduler and deliver on the
 * Android main thread, while the error streams from the read methods carry no schedulers. One
 * shared instance is reached through getInstance.
 */
package com.obdera.zikao365.gcpj.questionbank.model.cache;

import com.obdera.cache.SignedParams;
import com.obdera.b.storage.GsonHelper;
import com.obdera.zikao365.gcpj.questionbank.model.entity.QuesRecordListBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class QuestionRepository {
    private QuestionRepository() {
    }

    /**
     * Lazy holder idiom: the instance is created when InstanceHolder is first loaded, which the
     * JVM does once and thread-safely.
     */
    public static QuestionRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Returns cached JSON for params, parsed into clazz; any failure while reading or parsing
     * comes back as an error Observable instead of being thrown.
     */
    public <T> Observable requestData(final SignedParams params, final Class<T> clazz) {
        Observable observable;
        try {
            int version = params.getVersion();

            // The cache read happens here, during the call, so subscribeOn(Schedulers.io()) below
            // does not move this read off the caller's thread.
            String json = QuestionBankDao.getInstance().getCachedJson(params);

            // In RxJava 2, just() rejects null, so a null parse result also ends up in the catch
            // branch.
            observable = Observable.just(GsonHelper.getInstance().fromJson(clazz, json))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (Exception e) {
            e.printStackTrace();
            observable = Observable.error(e);
        }
        return observable;
    }

    /**
     * Wraps the unfinished paper records for the subject in a QuesRecordListBean; a missing or
     * non-String "eduSubjectID" turns into an error Observable.
     */
    public Observable<QuesRecordListBean> requestRecordList(final SignedParams params) {
        Observable observable;
        try {
            String eduSubjectId = (String) params.getParams().get("eduSubjectID");
            QuesRecordListBean recordListBean = new QuesRecordListBean();
            recordListBean.setRecordList(QuestionBankDao.getInstance().getUnfinishedPaperRecords(eduSubjectId));
            // Code 1 is set unconditionally, because no server reply is involved on this path.
            recordListBean.setCode(1);

            observable = Observable.just(recordListBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (Exception e) {
            observable = Observable.error(e);
        }
        return observable;
    }

    public Observable<Boolean> setPaperDownloadStatus(final String eduSubjectId, final String paperViewId) {
        // Nothing is written until subscription; an exception thrown by the DAO inside subscribe
        // is routed to onError, so true is never emitted on failure.
        Observable observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                QuestionBankDao.getInstance().markPaperDownloaded(eduSubjectId, paperViewId);
                // True is emitted only after the DAO call has returned.
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public Observable<Boolean> setPointPopTestResult(final String eduSubjectId, final String paperViewId) {
        // Same lazy pattern as setPaperDownloadStatus, but the write is savePointPopResult.
        Observable observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                QuestionBankDao.getInstance().savePointPopResult(eduSubjectId, paperViewId);
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public Observable<Boolean> deleteUnFinishedPaperRecord(final String eduSubjectId, final String paperViewId) {
        Observable observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                QuestionBankDao.getInstance().deleteUnfinishedPaperRecord(eduSubjectId, paperViewId);
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public Observable<Boolean> addPaperCompleteStatus(final String eduSubjectId, final String paperViewId, final boolean isFinished) {
        Observable observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                QuestionBankDao.getInstance().savePaperCompleteStatus(eduSubjectId, paperViewId, isFinished);
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public Observable<Boolean> deleteStagePaperDownloadStatus(final String eduSubjectId, final String paperViewId) {
        Observable observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                QuestionBankDao.getInstance().removeStageTestPaperDownload(eduSubjectId, paperViewId);
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    private static class InstanceHolder {
        private static final QuestionRepository INSTANCE = new QuestionRepository();
    }
}
