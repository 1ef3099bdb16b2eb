/*
 * Singleton over RemoteRequest; HotfixRepository sends the hotfix query through its inherited
 * requestPost.
 */
package com.obdera.zikao365.gcpj.app.model.remote;

import com.obdera.zikao365.gcpj.common.data.remote.RemoteRequest;

public class HotfixClient extends RemoteRequest {

    private HotfixClient() {
        super();
    }

    public static HotfixClient getInstance() {
        return HotfixClient.SingletonHolder.instance;
    }

    /**
     * Holder idiom: the instance is built when this nested class is first initialized by
     * getInstance, with no explicit locking.
     */
    private static class SingletonHolder {
        private static final HotfixClient instance = new HotfixClient();
    }
}
