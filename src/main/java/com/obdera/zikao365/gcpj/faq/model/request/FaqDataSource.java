/*
 * Supplies one lazily created RemoteRequest subclass through a holder class; FaqModel sends all
 * its remote calls through this instance.
 */
package com.obdera.zikao365.gcpj.faq.model.request;

import com.obdera.zikao365.gcpj.common.data.remote.RemoteRequest;

public class FaqDataSource extends RemoteRequest {
    private FaqDataSource() {

    }

    public static FaqDataSource getInstance() {
        return FaqDataSourceHolder.instance;
    }

    private static class  FaqDataSourceHolder {
        private static final FaqDataSource instance = new FaqDataSource();
    }
}
