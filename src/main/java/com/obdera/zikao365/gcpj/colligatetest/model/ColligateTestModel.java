/*
 * Routes this model's data requests through the BaseModel hooks, where the request's version
 * number picks the remote endpoint and the bean class the response is parsed into. Cache status is
 * looked up by the signature the params compute, and getLocalObservable returns null for every
 * version. One lazily built shared instance holds the singleton remote manager and local store,
 * both obtained in its constructor.
 */
package com.obdera.zikao365.gcpj.colligatetest.model;

import com.obdera.mvp.BaseModel;
import com.obdera.cache.CacheState;
import com.obdera.cache.MobileCache;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.colligatetest.model.shared.SharedInstance;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.CheckFaceRecognitionBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestDetailsBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestExamResultsBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.ColligateTestQuestionAllInfoBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.SaveAnswersBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.StartAppExamBean;
import com.obdera.zikao365.gcpj.colligatetest.model.entity.SubmitAppExamBean;
import com.obdera.zikao365.gcpj.colligatetest.model.request.ColligateTestManager;
import com.obdera.zikao365.gcpj.face.model.entity.FaceUploadParamsBean;

import io.reactivex.Observable;

/**
 * 综合测评模型
 */

public class ColligateTestModel extends BaseModel {

    /**
     * Obtained once in the constructor; every branch of getRemoteObservable goes through it, with
     * a GET used only for version 33 and POST for all others.
     */
    private ColligateTestManager colligateTestRemote;
    private SharedInstance localStore;

    private ColligateTestModel() {
        colligateTestRemote = ColligateTestManager.getInstance();
        localStore = SharedInstance.getInstance();
    }

    /**
     * Initialization-on-demand holder: the instance is built the first time InstanceHolder is
     * touched, and JVM class initialization makes that single construction thread-safe.
     */
    public static ColligateTestModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ColligateTestModel INSTANCE = new ColligateTestModel();
    }

    @Override
    protected Observable getRemoteObservable(SignedParams params) {
        // Versions 2 and 4 both parse into StartAppExamBean, and 35 and 38 both into
        // SubmitAppExamBean; a version not listed in the switch leaves this null, and null is what
        // the caller receives.
        Observable request = null;
        int version = params.getVersion().intValue();
        switch (version) {
            case 1:
                //接口 1
                request = colligateTestRemote.requestPost(params, ColligateTestDetailsBean.class);
                break;
            case 2:
                //接口 2
                request = colligateTestRemote.requestPost(params, StartAppExamBean.class);
                break;
            case 3:
                //接口 3
                request = colligateTestRemote.requestPost(params, ColligateTestExamResultsBean.class);
                break;
            case 4:
                //接口 4
                request = colligateTestRemote.requestPost(params, StartAppExamBean.class);
                break;
            case 33:
                //接口 33
                request = colligateTestRemote.requestGet(params, FaceUploadParamsBean.class);
                break;
            case 34:
                //接口 34
                request = colligateTestRemote.requestPost(params, CheckFaceRecognitionBean.class);
                break;
            case 35:
                //接口 35
                request = colligateTestRemote.requestPost(params, SubmitAppExamBean.class);
                break;
            case 36:
                //接口 36
                request = colligateTestRemote.requestPost(params, ColligateTestQuestionAllInfoBean.class);
                break;
            case 37:
                //接口 37
                request = colligateTestRemote.requestPost(params, SaveAnswersBean.class);
                break;
            case 38:
                //接口 38
                request = colligateTestRemote.requestPost(params, SubmitAppExamBean.class);
                break;
        }
        return request;
    }

    @Override
    protected Observable getLocalObservable(SignedParams params) {
        params.getVersion().intValue();
        return null;
    }

    @Override
    protected CacheState getCacheState(SignedParams params) {
        // Unlike the remote lookup, this does not branch on version: MobileCache is asked for the
        // state stored under the signature that the params compute.
        CacheState state = MobileCache.getCacheState(params.computeSign());
        return state;
    }
}
