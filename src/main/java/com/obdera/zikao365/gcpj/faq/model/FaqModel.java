/*
 * Maps each request's numeric version onto one remote call through the shared FaqDataSource,
 * choosing GET or POST and the entity class the response is parsed into. The three overrides give
 * BaseModel a remote source, a local source and a cache state for a given SignedParams. One model
 * instance is created lazily through a holder class, and its constructor fetches the data-source
 * and manager singletons. Versions outside 1 to 10 produce an error Observable instead of a
 * request, and no version has a local source.
 */
package com.obdera.zikao365.gcpj.faq.model;

import com.obdera.cache.ApiException;
import com.obdera.cache.CacheState;
import com.obdera.cache.MobileCache;
import com.obdera.cache.SignedParams;
import com.obdera.mvp.BaseModel;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqBoardListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqCategoryListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqChapterInfo;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqFreeCountEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqMajorListEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqSubmitEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.FaqUploadImageUrlEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.IsSupportVoiceEntivity;
import com.obdera.zikao365.gcpj.faq.model.entity.UpdateFaqIsReadResponse;
import com.obdera.zikao365.gcpj.faq.model.manager.FaqManager;
import com.obdera.zikao365.gcpj.faq.model.request.FaqDataSource;

import io.reactivex.Observable;

/**
 * <p>
 * 答疑模板层入口，供外部调用
 * </p>
 */

public class FaqModel extends BaseModel {
    /**
     * Shared request sender; every remote branch below goes through it.
     */
    private FaqDataSource dataSource;
    /**
     * Manager singleton obtained once at construction.
     */
    private FaqManager manager;
    private static final String TAG = FaqModel.class.getSimpleName();

    /**
     * Private, so the holder's instance is the only one; both collaborators are resolved when it
     * is built.
     */
    private FaqModel() {
        dataSource = FaqDataSource.getInstance();
        manager = FaqManager.getInstance();
    }

    public static FaqModel getInstance() {
        return FaqModelHolder.instance;
    }

    /**
     * The JVM initialises this nested class only on the first getInstance call, so the model is
     * built lazily and exactly once without explicit locking.
     */
    private static class FaqModelHolder {
        private static final FaqModel instance = new FaqModel();
    }

    @Override
    protected Observable getRemoteObservable(SignedParams version) {
        // The version alone picks method and response type: for example, version 7 issues a GET
        // parsed as IsSupportVoiceEntivity, and version 9 a POST parsed as
        // FaqUploadImageUrlEntivity.
        switch (version.getVersion()) {
            case 1:
                return dataSource.requestPost(version, FaqFreeCountEntivity.class);
            case 2:
                return dataSource.requestGet(version, UpdateFaqIsReadResponse.class);
            case 3:
                return dataSource.requestPost(version, UpdateFaqIsReadResponse.class);
            case 4:
                return dataSource.requestPost(version, FaqBoardListEntivity.class);
            case 5:
                return dataSource.requestPost(version, FaqCategoryListEntivity.class);
            case 6:
                return dataSource.requestPost(version, FaqChapterInfo.class);
            case 7:
                return dataSource.requestGet(version, IsSupportVoiceEntivity.class);
            case 8:
                return dataSource.requestPost(version, FaqMajorListEntivity.class);
            case 9:
                return dataSource.requestPost(version, FaqUploadImageUrlEntivity.class);
            case 10:
                return dataSource.requestGet(version, FaqSubmitEntivity.class);
            default:
                // Unmapped versions such as 0 or 11 return an error Observable with code -1 rather
                // than throwing, so the failure reaches the subscriber's error path.
                return Observable.error(new ApiException("接口标识配置错误", -1));
        }
    }

    @Override
    protected Observable getLocalObservable(SignedParams version) {
        // Every version, 0 included, ends in null, so no local Observable is ever supplied.
        switch (version.getVersion()) {
            case 0:
                return null;

        }
        return null;
    }

    @Override
    protected CacheState getCacheState(SignedParams version) {
        // The cache entry is looked up by the params' computed signature, so requests whose
        // computeSign results match share one cache state.
        return MobileCache.getCacheState(version.computeSign());
    }

    ;
}
