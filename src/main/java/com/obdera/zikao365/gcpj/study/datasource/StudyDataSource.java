/*
 * Supplies a BaseModel with study data by mapping each request's interface version to a data
 * source and a result class. getRemoteObservable picks a StudyConfig request, getLocalObservable
 * reads the same type back from StudyStore's cache, and getCacheState reports the MobileCache
 * state for the request's signature. All three work from the same SignedParams, so one params
 * object ties together the remote call, its cached copy and its cache status. The save methods
 * pass entities through to StudyStore.
 */
package com.obdera.zikao365.gcpj.study.datasource;

import com.obdera.cache.CacheState;
import com.obdera.cache.MobileCache;
import com.obdera.cache.SignedParams;
import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.EnterComprehensiveExamBean;
import com.obdera.zikao365.gcpj.study.params.StudyConfig;
import com.obdera.zikao365.gcpj.study.store.StudyStore;
import com.obdera.zikao365.gcpj.study.entities.CommonBean;
import com.obdera.zikao365.gcpj.study.entities.Course;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.entities.StudyColligateEvaluateBean;
import com.obdera.zikao365.gcpj.study.entities.StudyCourseDetailEntity;
import com.obdera.zikao365.gcpj.study.entities.StudyExamTime;
import com.obdera.zikao365.gcpj.study.entities.StudyLastExamTimeBean;
import com.obdera.zikao365.gcpj.study.entities.StudyPointRecordBean;
import com.obdera.zikao365.gcpj.study.entities.StudyUserBuyCourseEntity;

import io.reactivex.Observable;

public class StudyDataSource extends BaseModel {

    /**
     * Both are shared singletons, fetched once in the private constructor.
     */
    private StudyConfig config;
    private StudyStore store;

    private StudyDataSource() {
        config = StudyConfig.getInstance();
        store = StudyStore.getInstance();
    }

    private static class SingletonHolder {
        private static final StudyDataSource instance = new StudyDataSource();
    }

    public static StudyDataSource getInstance() {
        return StudyDataSource.SingletonHolder.instance;
    }

    /**
     * Maps the version to a StudyConfig call: 1201 to 1205 use requestJson, 1206 uses requestPost
     * and 1211 uses requestGet, each with the entity class the response is parsed into. Any other
     * version falls through the switch and returns null.
     */
    @Override
    protected Observable getRemoteObservable(SignedParams params) {
        Observable observable = null;
        switch (params.getVersion()) {
            case 1201:
                // 1201
                observable = config.requestJson(params, StudyUserBuyCourseEntity.class);
                break;
            case 1202:
                //1202
                observable = config.requestJson(params, StudyColligateEvaluateBean.class);
                break;

            case 1203:
                //1203
                observable = config.requestJson(params, CommonBean.class);
                break;
            case 1204:
                // 1204
                observable = config.requestJson(params, StudyLastExamTimeBean.class);
                break;
            case 1205:
                //1205
                observable = config.requestJson(params, StudyCourseDetailEntity.class);
                break;
            case 1206:
                //1206
                observable = config.requestPost(params, StudyPointRecordBean.class);
                break;
            case 1211:
                //1211
                observable = config.requestGet(params, EnterComprehensiveExamBean.class);
                break;
        }
        return observable;
    }

    /**
     * Reads cached data for 1201, 1202, 1204, 1205 and 1206 with the same entity classes as the
     * remote branch. 1203 and 1211 have only a remote mapping, so they return null here, like any
     * unknown version.
     */
    @Override
    protected Observable getLocalObservable(SignedParams params) {
        Observable observable = null;
        switch (params.getVersion()) {
            case 1201:
                // 1201
                observable = store.fetch(params, StudyUserBuyCourseEntity.class);
                break;
            case 1202:
                //1202
                observable = store.fetch(params, StudyColligateEvaluateBean.class);
                break;
            case 1204:
                // 1204
                observable = store.fetch(params, StudyLastExamTimeBean.class);
                break;
            case 1205:
                //1205
                observable = store.fetch(params, StudyCourseDetailEntity.class);
                break;
            case 1206:
                //1206
                observable = store.fetch(params, StudyPointRecordBean.class);
                break;
        }
        return observable;
    }

    /**
     * computeSign gives the cache key. StudyStore.fetch reads MobileCache with the same key, so
     * this state describes the entry the local branch would return.
     */
    @Override
    protected CacheState getCacheState(SignedParams params) {
        return MobileCache.getCacheState(params.computeSign());
    }

    public void saveCourse(Course courseEntity) {
        store.saveCourse(courseEntity);
    }

    public void saveCware(Cware mCware) {
        store.saveCware(mCware);
    }

    public void saveExamTime(StudyExamTime mStudyExamTime) {
        store.saveExamTime(mStudyExamTime);
    }

}
