/*
 * Deletes the contents of the app's internal and external cache folders but keeps the folders
 * themselves; clear does nothing until init has stored a context.
 */
package com.obdera.base.common.util;

import android.content.Context;

import java.io.File;

/**
 * Clears the app's cache folders (internal and external cache dirs).
 */
public class CacheUtils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void clear() {
        if (appContext == null) {
            return;
        }
        clearDir(appContext.getCacheDir());
        clearDir(appContext.getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File c : children) {
            if (c.isDirectory()) {
                clearDir(c);
            }
            // Runs after the recursion, so a folder is already empty by the time its own delete is
            // tried; a failed delete is ignored.
            c.delete();
        }
    }
}
