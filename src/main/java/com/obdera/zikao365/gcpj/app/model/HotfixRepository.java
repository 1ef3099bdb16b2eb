/*
 * Serves the hotfix patch query as a singleton model. For a version-1 request it posts the signed
 * parameters through the shared HotfixClient and expects a PatchInfo result. It offers no local
 * source and no cache state. PatchManager uses it with the request built by HotfixRequests.
 */
package com.obdera.zikao365.gcpj.app.model;

import com.obdera.mvp.BaseModel;
import com.obdera.cache.CacheState;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.app.model.entity.PatchInfo;
import com.obdera.zikao365.gcpj.app.model.remote.HotfixClient;

import io.reactivex.Observable;

public class HotfixRepository extends BaseModel {
    private HotfixClient model;

    private HotfixRepository() {
        model = HotfixClient.getInstance();
    }

    public static HotfixRepository getInstance() {
        return HotfixRepository.SingletonHolder.instance;
    }

    @Override
    protected Observable getRemoteObservable(SignedParams params) {
        // Only version 1 maps to a request; any other version gets null instead of an Observable.
        return params.getVersion()==1? model.requestPost(params, PatchInfo.class):null;
    }

    @Override
    protected Observable getLocalObservable(SignedParams params) {
        return null;
    }

    @Override
    protected CacheState getCacheState(SignedParams params) {
        return null;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, when this nested class
     * is initialized.
     */
    private static class SingletonHolder {
        private static final HotfixRepository instance = new HotfixRepository();
    }
}
