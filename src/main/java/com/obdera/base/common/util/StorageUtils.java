package com.obdera.base.common.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.obdera.b.config.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Storage state: whether external storage is mounted, free space checks (in MB) and the mounted
 * storage roots.
 */
public class StorageUtils {
    private static final long MB = 1024L * 1024L;

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageAvailable() {
        return isSdCardAvailable();
    }

    public static boolean isExternalStorageMounted() {
        return isSdCardAvailable();
    }

    /** Free bytes of the volume holding path (its nearest existing folder); 0 when unknown. */
    private static long freeBytes(String path) {
        File f = path == null ? null : new File(path);
        while (f != null && !f.exists()) {
            f = f.getParentFile();
        }
        if (f == null) {
            return 0;
        }
        try {
            return new StatFs(f.getAbsolutePath()).getAvailableBytes();
        } catch (RuntimeException e) {
            return f.getUsableSpace();
        }
    }

    private static long totalBytes(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (RuntimeException e) {
            return path == null ? 0 : new File(path).getTotalSpace();
        }
    }

    /** True when the volume of path has at least sizeMb MB free. */
    public static boolean hasEnoughSpace(String path, int sizeMb) {
        return freeBytes(path) >= sizeMb * MB;
    }

    public static boolean hasAvailableSpace(String path, int sizeMb) {
        return hasEnoughSpace(path, sizeMb);
    }

    /** True when path names a place to download to (a file or its folder) on a volume with sizeMb MB free. */
    public static boolean isValidFile(String path, int sizeMb) {
        if (path == null || path.trim().length() == 0) {
            return false;
        }
        return hasEnoughSpace(path, sizeMb);
    }

    private static Context ctx() {
        return AppContext.getContext();
    }

    public static String getAvailableSize(String path) {
        return Formatter.formatFileSize(ctx(), freeBytes(path));
    }

    public static String getTotalSize(String path) {
        return Formatter.formatFileSize(ctx(), totalBytes(path));
    }

    /** Roots of the mounted storage volumes, the primary one first; null when none is mounted. */
    public static String[] getStorageCards() {
        List<String> roots = new ArrayList<>();
        if (isSdCardAvailable()) {
            roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        Context c = ctx();
        if (c != null) {
            File[] dirs = c.getExternalFilesDirs(null);
            if (dirs != null) {
                for (File d : dirs) {
                    if (d == null) continue;
                    String p = d.getAbsolutePath();
                    int i = p.indexOf("/Android/data/");
                    String root = i > 0 ? p.substring(0, i) : p;
                    if (!roots.contains(root)) {
                        roots.add(root);
                    }
                }
            }
        }
        return roots.isEmpty() ? null : roots.toArray(new String[0]);
    }

    public static String[] getStoragePaths() {
        return getStorageCards();
    }
}
