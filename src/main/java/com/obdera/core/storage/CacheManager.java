package com.obdera.core.storage;

import android.content.Context;

import java.io.File;

/**
 * Start-up hook of the cache layer: makes sure the app's cache folder exists.
 */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private File cacheDir;

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        cacheDir = context.getCacheDir();
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }
}
