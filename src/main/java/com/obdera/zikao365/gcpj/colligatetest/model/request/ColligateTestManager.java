/*
 * Provides one shared ColligateTestManager through the holder idiom. All request behaviour comes
 * from RemoteRequest.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.request;

import com.obdera.zikao365.gcpj.common.data.remote.RemoteRequest;

/**
 * 用来管理综合测试的远程接口请求
 */

public class ColligateTestManager extends RemoteRequest {

    /**
     * 单例
     */
    public static ColligateTestManager getInstance() {
        return ColligateTestManager.InstanceHolder.instance;
    }

    /**
     * 申明静态内部类，
     * 使用私有构造器
     */
    private static class InstanceHolder {
        /**
         * The JVM creates this only when getInstance first touches InstanceHolder. Class
         * initialization makes that creation happen once, even across threads.
         */
        private static final ColligateTestManager instance = new ColligateTestManager();
    }

    private ColligateTestManager() {
    }
}
