/*
 * Builds request parameter maps for the information module, choosing the keys by a numeric request
 * id, and is reached through a single lazily created instance. Callers get the instance with
 * getInstance and then call buildStringParams or buildIntParams with a request id. An id that
 * neither method handles yields an empty map.
 */
package com.obdera.zikao365.gcpj.information.model.request;

import com.obdera.http.params.BaseParamsBuilder;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;

import java.util.WeakHashMap;

public class InformationApi extends BaseParamsBuilder {
    private InformationApi() {
    }


    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call, and JVM class initialisation makes sure it is created only once.
     */
    private static class SingletonHolder {
        private static final InformationApi instance = new InformationApi();
    }

    public static InformationApi getInstance() {
        return InformationApi.SingletonHolder.instance;
    }

    /**
     * Only request 1201 adds anything, the region site id from the session store, and the string
     * values are not read.
     */
    public WeakHashMap<String, Object> buildStringParams(int requestId, String... value) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        switch (requestId) {
            case 1201:
                //地区ID
                params.put("siteId", SessionStore.getRegionSiteId());
                break;

            default:
        }


        return params;
    }

    /**
     * Request 1202 reads exactly three values in order, so fewer than three throws
     * ArrayIndexOutOfBoundsException; for example (1202, 0, 9, 5) gives beginNum 0, endNum 9, id
     * 5.
     */
    public WeakHashMap<String, Object> buildIntParams(int requestId, int... value) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        switch (requestId) {
            case 1202:
                params.put("beginNum", value[0]);
                //	文章结束数
                params.put("endNum", value[1]);
                //	栏目id
                params.put("id", value[2]);
                break;
        }
        return params;
    }


}
