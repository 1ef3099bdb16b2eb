/*
 * Builds the signed request parameters for the page starting at startIndex.
 */
package com.obdera.zikao365.gcpj.common.ui;

import com.obdera.cache.SignedParams;

/**
 * 描述：请求服务
 */


public interface RequestFactory {
    SignedParams createRequest(int startIndex);
}
