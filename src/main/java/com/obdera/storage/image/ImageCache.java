/*
 * Returns the images folder under the external cache, or under the internal cache when there is no
 * external cache dir, creating it when absent.
 */
package com.obdera.storage.image;

import android.content.Context;

import java.io.File;

/**
 * Folder of cached images (created on first use).
 */
public class ImageCache {

    public static File getImageDir(Context context) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(base, "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
