package com.obdera.framework.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

/**
 * The internal (primary) storage root and a removable card's root, if one is mounted.
 */
public class SDCardInfo {
    private final Context context;

    private SDCardInfo(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SDCardInfo getInstance(Context context) {
        return new SDCardInfo(context);
    }

    /** Root of the primary storage, or null when it isn't mounted. */
    public String getInternalSDCardPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /** Root of the first secondary storage volume, or null when there is none. */
    public String getExternalSDCardPath() {
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs == null || dirs.length < 2 || dirs[1] == null) {
            return null;
        }
        String p = dirs[1].getAbsolutePath();
        int i = p.indexOf("/Android/data/");
        return i > 0 ? p.substring(0, i) : p;
    }

    /** Whether a file can be created at path (the test file is removed again). */
    public static boolean canCreateFile(String path) {
        File f = new File(path);
        try {
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            boolean made = f.exists() || f.createNewFile();
            if (made) {
                f.delete();
            }
            return made;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }
}
