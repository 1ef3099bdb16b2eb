/*
 * Provides one shared RemoteRequest instance for registration calls. The nested holder class is
 * loaded only on the first getInstance call, so creation is lazy, and JVM class initialisation
 * yields a single instance even under concurrent first calls.
 */
package com.obdera.zikao365.gcpj.register.model.data;

import com.obdera.zikao365.gcpj.common.data.remote.RemoteRequest;

// 注册数据管理
public class RegisterDataManager extends RemoteRequest {

    private RegisterDataManager() {
    }

    public static RegisterDataManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class InstanceHolder {
        private static final RegisterDataManager instance = new RegisterDataManager();
    }
}
