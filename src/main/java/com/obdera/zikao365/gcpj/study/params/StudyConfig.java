/*
 * A single shared RemoteRequest with no members of its own; StudyDataSource issues its
 * requestJson, requestPost and requestGet calls through it.
 */
package com.obdera.zikao365.gcpj.study.params;

import com.obdera.zikao365.gcpj.common.data.remote.RemoteRequest;

public class StudyConfig extends RemoteRequest {

    private StudyConfig() {

    }

    private static class SingletonHolder {
        private static final StudyConfig instance = new StudyConfig();
    }

    public static StudyConfig getInstance() {
        return StudyConfig.SingletonHolder.instance;
    }

}
