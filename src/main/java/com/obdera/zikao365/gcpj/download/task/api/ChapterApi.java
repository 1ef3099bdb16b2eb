/*
 * Fetches a courseware's chapter list. fetchChapters builds a GET request from the name, salt and
 * params in SignedParams, parses the body into VideoChapterBean objects, and does the network work
 * on an io thread while delivering the result on the main thread.
 */
package com.obdera.zikao365.gcpj.download.task.api;

import com.obdera.cache.SignedParams;
import com.obdera.net.http.request.HttpRequest;
import com.obdera.zikao365.gcpj.common.data.remote.RemoteRequest;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.player.model.params.PlayerDataParser;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;

public class ChapterApi extends RemoteRequest {


    private ChapterApi() {

    }

    public static ChapterApi getInstance(){
        return SingletonHolder.instance;
    }

    public Observable<ArrayList<VideoChapterBean>> fetchChapters(final SignedParams params) {
        return HttpRequest.newBuilder()
                .setName(params.getName())
                .setSalt(params.getSalt())
                .setParams(params.getParams())
                .build()
                .get()
                .map(new Function<String, ArrayList<VideoChapterBean>>() {
                    @Override
                    public ArrayList<VideoChapterBean> apply(String result) throws Exception {
                        // The parser gets the cwID entry of the params map along with the body, so
                        // callers must put the courseware id there as a String.
                        return PlayerDataParser.parseChapters(result, (String) params.getParams().get("cwID"));
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }


    /**
     * The single instance is built by class initialization the first time getInstance runs.
     */
    private static class SingletonHolder {
        private static final ChapterApi instance = new ChapterApi();
    }
}
