/*
 * Reads cached study responses from MobileCache as typed Observables, and forwards saving and
 * store lifecycle calls to StudyWriter's static methods. The instance keeps no state of its own.
 */
package com.obdera.zikao365.gcpj.study.store;

import com.obdera.cache.MobileCache;
import com.obdera.cache.SignedParams;
import com.obdera.b.storage.GsonHelper;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyExamTime;

import io.reactivex.Observable;

public class StudyStore {
    private static StudyStore instance;

    private StudyStore() {
    }

    public static synchronized StudyStore getInstance() {
        if (instance == null) {
            instance = new StudyStore();
        }
        return instance;
    }


    /**
     * The cache read and Gson parse run on the calling thread when fetch is invoked, before
     * Observable.just. subscribeOn moves only the subscription, so the io scheduler does not take
     * that work off the caller. A null parse result makes Observable.just throw
     * NullPointerException, which also lands in the catch.
     */
    public <T> Observable fetch(SignedParams params, Class<T> clazz) {
        try {
            return Observable.just(GsonHelper
                    .getInstance()
                    .fromJson(clazz, MobileCache.getCacheJson(params.computeSign())))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    ;
        } catch (Exception e) {
            // Reading or parsing failures are caught here and passed to Observable.error instead of being
            // thrown to the caller.
            e.printStackTrace();
            return Observable.error(e);
        }
    }

    public void saveCourse(Course courseEntity) {
        StudyWriter.saveCourse(courseEntity);
    }

    public void saveCware(Cware mCware) {
        StudyWriter.saveCware(mCware);
    }

    public void saveExamTime(StudyExamTime mStudyExamTime) {
        StudyWriter.saveExamTime(mStudyExamTime);
    }

    public void openStore() {
        StudyWriter.openStore();
    }

    public void closeStore() {
        StudyWriter.closeStore();
    }

    public void resetStore() {
        StudyWriter.resetStore();
    }

}
