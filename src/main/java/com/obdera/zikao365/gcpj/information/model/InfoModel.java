/*
 * Supplies the observables behind the information requests. getRemoteObservable maps each
 * SignedParams version to a typed JSON request made through StudyConfig. getLocalObservable offers
 * no local source for any version. getCacheState looks up cache state by the request's computed
 * signature. One shared instance is built lazily through a nested holder class, and presenters
 * reach data through the inherited request method.
 */
package com.obdera.zikao365.gcpj.information.model;

import com.obdera.mvp.BaseModel;
import com.obdera.cache.ApiException;
import com.obdera.cache.CacheState;
import com.obdera.cache.MobileCache;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.information.model.entity.InfoBean;
import com.obdera.zikao365.gcpj.information.model.entity.InfoTabBean;
import com.obdera.zikao365.gcpj.study.params.StudyConfig;
import com.obdera.zikao365.gcpj.study.store.StudyStore;

import io.reactivex.Observable;

public class InfoModel extends BaseModel {
    private StudyConfig studyCourseStore = StudyConfig.getInstance();
    private StudyStore studyProgressStore = StudyStore.getInstance();

    /**
     * Private so that getInstance is the only way to obtain the model.
     */
    private InfoModel() {
    }

    /**
     * The holder class is initialised on the first call, so INSTANCE is built once and lazily, and
     * JVM class initialisation guards concurrent first calls.
     */
    public static InfoModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    protected Observable getRemoteObservable(SignedParams signedParams) {
        Observable observable;
        // Version 1201 must match NewsApi.getColumnList and 1202 must match NewsApi.getNewsList;
        // the class passed here decides what type the presenters later cast each emitted item to.
        switch (signedParams.getVersion()) {
            case 1201:
                observable = studyCourseStore.requestJson(signedParams, InfoTabBean.class);
                break;
            case 1202:
                observable = studyCourseStore.requestJson(signedParams, InfoBean.class);
                break;
            // Any other version emits an error with code -1 instead of throwing, so the
            // subscriber's onError receives it.
            default:
                observable = Observable
                        .error(new ApiException("接口标识配置错误", -1));
                break;
        }
        return observable;
    }

    @Override
    protected Observable getLocalObservable(SignedParams signedParams) {
        // No version has a local source, so every call ends in the error below.
        switch (signedParams.getVersion()) {
            default:
                break;
        }
        return Observable.error(new ApiException("接口标识配置错误", -1));
    }

    @Override
    protected CacheState getCacheState(SignedParams signedParams) {
        // Cache state is looked up by the request's computed signature rather than by its version
        // alone.
        return MobileCache.getCacheState(signedParams.computeSign());
    }

    private static class InstanceHolder {
        private static final InfoModel INSTANCE = new InfoModel();
    }
}
