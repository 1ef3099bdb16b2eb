/*
 * Process-wide singleton whose requestJson, requestPost and requestGet come from RemoteRequest;
 * MineDataSource sends each of its remote calls through it.
 */
package com.obdera.zikao365.gcpj.mine.model.remote;

import com.obdera.zikao365.gcpj.common.data.remote.RemoteRequest;

public class MineRepository extends RemoteRequest {

    private MineRepository() {
        super();
    }

    private static class InstanceHolder {
        private static final MineRepository INSTANCE = new MineRepository();
    }

    public static MineRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
