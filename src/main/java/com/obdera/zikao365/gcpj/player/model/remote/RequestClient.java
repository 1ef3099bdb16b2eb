/*
 * Turns locally stored data into Observables for the player. request reads a cached JSON response
 * keyed by the params' signature and parses it into the given class. getVideoUrl and
 * requestByParams wrap chapter rows and point-test rows from the local DAOs. An exception in any
 * of the three comes back as an error Observable instead of being thrown.
 */
package com.obdera.zikao365.gcpj.player.model.remote;

import com.obdera.b.storage.GsonHelper;
import com.obdera.cache.MobileCache;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.player.model.cache.VideoChapterDao;
import com.obdera.zikao365.gcpj.player.model.cache.VideoPointTestDao;

import io.reactivex.Observable;

public class RequestClient {

    private static RequestClient instance;

    /**
     * Synchronized, so that concurrent first calls still create only one instance.
     */
    public static synchronized RequestClient getInstance() {
        if (instance == null) {
            instance = new RequestClient();
        }
        return instance;
    }

    private RequestClient() {
    }

    public <T> Observable request(final SignedParams params, final Class<T> clazz) {
        Observable observable;
        try {
            // The cache is looked up by computeSign(), so any params that produce the same sign
            // share one cached entry. An exception while reading or parsing becomes an error
            // Observable.
            String json = MobileCache.getCacheJson(params.computeSign());
            T t = GsonHelper.getInstance().fromJson(clazz, json);
            observable = Observable.just(t).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        } catch (Exception e) {
            e.printStackTrace();
            observable = Observable.error(e);
        }
        return observable;
    }

    public Observable getVideoUrl(String cwID, String cwareId, boolean isDown) {
        Observable observable;
        try {
            // The DAO query runs at once on the calling thread, because Observable.just takes a
            // ready value and no scheduler is set here.
            observable = Observable.just(VideoChapterDao.getChapters(cwID, cwareId, isDown, 0));
        } catch (Exception e) {
            observable = Observable.error(e);
        }
        return observable;
    }

    public Observable requestByParams(String videoID, String cwareId, String eduSubjectID) {
        Observable observable;
        try {
            // As with getVideoUrl, the query runs on the caller's thread when this method is
            // called, not when the Observable is subscribed.
            observable = Observable.just(VideoPointTestDao.getTestPointsByCware(videoID, cwareId, eduSubjectID));
        } catch (Exception e) {
            observable = Observable.error(e);
        }
        return observable;
    }
}
