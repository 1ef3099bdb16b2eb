/*
 * Fetches face-recognition and phone-binding data for a BaseModel pipeline, choosing the request
 * by the version number carried in SignedParams. getRemoteObservable maps each version to a GET or
 * POST through FaceModel with the matching response bean. getLocalObservable supplies no local
 * source, and getCacheState looks up cache status by the parameters' signature. One shared
 * instance is reached through getInstance.
 */
package com.obdera.zikao365.gcpj.face.model;

import com.obdera.mvp.BaseModel;
import com.obdera.cache.ApiException;
import com.obdera.cache.CacheState;
import com.obdera.cache.MobileCache;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.face.model.api.FaceModel;
import com.obdera.zikao365.gcpj.face.model.entity.BindPhoneBean;
import com.obdera.zikao365.gcpj.face.model.entity.BindPhoneCodeBean;
import com.obdera.zikao365.gcpj.face.model.entity.FaceBaseBean;
import com.obdera.zikao365.gcpj.face.model.entity.FaceImageBean;
import com.obdera.zikao365.gcpj.face.model.entity.FaceUploadParamsBean;
import com.obdera.zikao365.gcpj.mine.model.cache.MineCache;

import io.reactivex.Observable;

/**
 *  人脸识别相关接口，按接口标识分发请求
 */
public class FaceDataManager extends BaseModel {
    private static final String TAG = FaceDataManager.class.getSimpleName();

    /**
     * Shared FaceModel instance that performs the actual GET and POST requests.
     */
    private FaceModel faceModel;
    private MineCache mineModel;

    /**
     * Private so that only the holder below creates an instance; both collaborators come from
     * their own getInstance calls at that moment.
     */
    private FaceDataManager() {
        faceModel = FaceModel.getInstance();
        mineModel = MineCache.getInstance();
    }

    public static FaceDataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is loaded, and the manager built, only on the first getInstance call.
     */
    private static class SingletonHolder {
        private static final FaceDataManager INSTANCE = new FaceDataManager();
    }

    /**
     * The version picks the response type. 5 and 6 both go through requestPost with
     * FaceBaseBean. An unknown version does not throw here; it yields an error observable carrying
     * ApiException code -1.
     */
    @Override
    protected Observable getRemoteObservable(SignedParams params) {
        Observable observable;
        switch (params.getVersion()) {
            // Versions 1 to 4 are GET requests: 1 yields BindPhoneCodeBean, 2 BindPhoneBean, 3
            // FaceImageBean and 4 FaceUploadParamsBean.
            case 1:
                observable = faceModel.requestGet(params, BindPhoneCodeBean.class);
                break;
            case 2:
                observable = faceModel.requestGet(params, BindPhoneBean.class);
                break;
            case 3:
                observable = faceModel.requestGet(params, FaceImageBean.class);
                break;
            case 4:
                observable = faceModel.requestGet(params, FaceUploadParamsBean.class);
                break;
            case 5:
                observable = faceModel.requestPost(params, FaceBaseBean.class);
                break;
            case 6:
                observable = faceModel.requestPost(params, FaceBaseBean.class);
                break;
            default:
                observable = Observable.error(new ApiException("接口标识配置错误", -1));
                break;
        }
        return observable;
    }

    @Override
    protected Observable getLocalObservable(SignedParams params) {
        // Returns null for every version; the case for versions 1 and 2 has no body.
        switch (params.getVersion()) {
            case 1:
            case 2:
                break;
        }
        return null;
    }

    @Override
    protected CacheState getCacheState(SignedParams params) {
        // Cache status is keyed by the signature computed from the params, so requests with
        // identical signed parameters share one entry.
        return MobileCache.getCacheState(params.computeSign());
    }
}
