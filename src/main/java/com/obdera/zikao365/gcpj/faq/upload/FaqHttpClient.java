/*
 * Builds a request URL without sending it: the member host plus the given path, with query
 * parameters produced by FaqParamBuilder from the path and the supplied params; the full URL is
 * logged and returned.
 */
package com.obdera.zikao365.gcpj.faq.upload;

import com.obdera.b.config.host.HostConfig;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.zikao365.gcpj.faq.model.request.FaqParamBuilder;
import com.obdera.zikao365.gcpj.mine.util.DebugLog;

import java.util.WeakHashMap;

public class FaqHttpClient {

    public String fetch(String url, WeakHashMap<String, String> params) {

        String webUrl = HostConfig.getMemberUrl() + url;
        WeakHashMap<String, String> queryParams = FaqParamBuilder.getInstance().fillQueryParams(url, params);
        DebugLog.d(">>>>webUrl = " + StringUtil2.buildUrl(webUrl, queryParams));
        return StringUtil2.buildUrl(webUrl, queryParams);
    }
}
