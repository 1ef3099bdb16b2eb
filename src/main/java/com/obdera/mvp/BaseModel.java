package com.obdera.mvp;

import android.content.Context;

import com.obdera.b.config.AppContext;
import com.obdera.cache.ApiException;
import com.obdera.cache.CacheState;
import com.obdera.cache.SignedParams;
import com.obdera.framework.common.util.NetworkUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Base of the app's models. {@link #request(SignedParams)} picks where a request is answered from:
 * sign type 4 = local only, 3 = remote only (a submission); otherwise remote when online, and the
 * local copy when the subclass reports a valid cache and there is no network or the remote call
 * fails. A null cache state means "no cache".
 */
public abstract class BaseModel {

    /** The server call for params; null when this model has none for it. */
    protected Observable getRemoteObservable(SignedParams params) {
        return null;
    }

    /** The locally stored answer for params; null when there is none. */
    protected Observable getLocalObservable(SignedParams params) {
        return null;
    }

    /** State of the local copy for params; null = no cache. */
    protected CacheState getCacheState(SignedParams params) {
        return null;
    }

    @SuppressWarnings("unchecked")
    public Observable request(final SignedParams params) {
        int signType = params.getSignType();
        if (signType == 4) {
            return orError(getLocalObservable(params), params);
        }
        if (signType == 3) {
            return orError(getRemoteObservable(params), params);
        }
        final boolean cached = getCacheState(params) == CacheState.VAILD_CACHE;
        Context context = AppContext.getContext();
        boolean online = context == null || NetworkUtil.isNetworkAvailable(context);
        if (cached && !online) {
            Observable local = getLocalObservable(params);
            if (local != null) {
                return local;
            }
        }
        Observable remote = getRemoteObservable(params);
        if (remote == null) {
            return orError(cached ? getLocalObservable(params) : null, params);
        }
        if (!cached) {
            return remote;
        }
        return remote.onErrorResumeNext(new Function<Throwable, ObservableSource>() {
            @Override
            public ObservableSource apply(Throwable error) {
                Observable local = getLocalObservable(params);
                return local != null ? local : Observable.error(error);
            }
        });
    }

    private static Observable orError(Observable observable, SignedParams params) {
        return observable != null ? observable
                : Observable.error(new ApiException("no data source for request " + params.getVersion(), -1));
    }
}
