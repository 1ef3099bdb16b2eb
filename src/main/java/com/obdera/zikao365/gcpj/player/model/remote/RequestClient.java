package com.obdera.zikao365.gcpj.player.model.remote;

import com.obdera.b.storage.GsonHelper;
import com.obdera.cache.MobileCache;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gcpj.player.model.cache.VideoChapterDao;
import com.obdera.zikao365.gcpj.player.model.cache.VideoPointTestDao;

import io.a.f_2;

/**
 * Lazily created singleton. getInstance is synchronized, so concurrent first calls still create
 * one instance.
 */
public class RequestClient {

    private static RequestClient instance;

    public static synchronized RequestClient getInstance() {
        if (instance == null) {
            instance = new RequestClient();
        }
        return instance;
    }

    private RequestClient() {
    }

    /**
     * Serves the response cached under the signature of params instead of making a request. A
     * failure in the lookup or in parsing is returned, not thrown.
     */
    public <T> f_2 request(final SignedParams params, final Class<T> clazz) {
        f_2 observable;
        try {
            String json = MobileCache.getCacheJson(params.computeSign());
            T t = GsonHelper.getInstance().fromJson2(clazz, json);
            observable = f_2.a(t).b(io.a.g.a_2.a()).a(io.a.a.b.a_2.a());
        } catch (Exception e) {
            e.printStackTrace();
            observable = f_2.a(e);
        }
        return observable;
    }

    public f_2 getVideoUrl(String cwID, String cwareId, boolean isDown) {
        f_2 observable;
        try {
            // Chapters are read from the local database. Exceptions from the DAO are returned, not
            // thrown.
            observable = f_2.a(VideoChapterDao.getChapters(cwID, cwareId, isDown, 0));
        } catch (Exception e) {
            observable = f_2.a(e);
        }
        return observable;
    }

    public f_2 requestByParams(String videoID, String cwareId, String eduSubjectID) {
        f_2 observable;
        try {
            observable = f_2.a(VideoPointTestDao.getTestPointsByCware(videoID, cwareId, eduSubjectID));
        } catch (Exception e) {
            observable = f_2.a(e);
        }
        return observable;
    }
}
