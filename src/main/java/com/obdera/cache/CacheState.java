package com.obdera.cache;

/**
 * Result of MobileCache.getCacheState for one event key.
 */
public enum CacheState {
    NOCACHE,    //无缓存
    NOVALID_CACHE,   //有缓存但过期
    VAILD_CACHE  //有效缓存
}
