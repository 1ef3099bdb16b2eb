/*
 * Builds the SignedParams for the two news requests, each pairing a version number that InfoModel
 * dispatches on with a path on the member host and encoded params.
 */
package com.obdera.zikao365.gcpj.information.mvp;

import com.obdera.cache.SignedParams;
import com.obdera.b.config.host.HostConfig;
import com.obdera.zikao365.gcpj.information.model.request.InformationApi;

public class NewsApi {
    // 1201 identifies the column list request
    public static SignedParams getColumnList() {
        // The column list takes no arguments, so an empty array is encoded; signType 3 is set, as
        // on the news list request.
        return new SignedParams(1201,
                                HostConfig.getMemberUrl(),
                                "+/news/getColumnList",
                                InformationApi.getInstance().buildStringParams(1201, new String[0]))
                .setSignType(3);
    }

    // 1202 identifies the news list request
    public static SignedParams getNewsList(int columnId, int page, int limit) {
        // Params are encoded in the order columnId, page, limit, so getNewsList(5, 1, 20) encodes
        // {5, 1, 20}.
        return new SignedParams(1202,
                                HostConfig.getMemberUrl(),
                                "+/news/getNewsList",
                                InformationApi.getInstance()
                                               .buildIntParams(1202, new int[]{columnId, page, limit}))
                .setSignType(3);
    }
}
