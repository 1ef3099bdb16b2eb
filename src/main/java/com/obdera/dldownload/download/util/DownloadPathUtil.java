package com.obdera.dldownload.download.util;

import android.content.Context;
import android.os.Environment;

import com.obdera.b.config.AppContext;
import com.obdera.dldownload.download.DownloadBean;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.framework.common.util.ConfigManager;

import java.io.File;

/**
 * Where downloads are saved: the folder chosen in the settings, else the "downloadpath" folder
 * of the app's properties on the external storage, else the app's own files folder.
 */
public class DownloadPathUtil {

    /** The folder chosen in the settings, "" while none is chosen. */
    public static String getDownloadPath() {
        return DownloadConfig.getInstance().getDownloadPath();
    }

    /**
     * The download folder, created when missing. When the chosen folder can't be used, the
     * default one is chosen and stored. Null when no folder can be made.
     */
    public static String getDownloadPath(Context context) {
        String path = getDownloadPath();
        if (usable(path)) {
            return path;
        }
        path = defaultPath(context);
        if (path != null) {
            DownloadConfig.getInstance().setDownloadPath(path);
        }
        return path;
    }

    /** The base folder of the downloads (the folder lecture papers are looked up under). */
    public static String getPath(Context context) {
        return getDownloadPath(context);
    }

    /** The download folder, to measure the storage it is on. */
    public static String getDownloadRoot() {
        return getDownloadPath(AppContext.getContext());
    }

    /** Whether a downloaded video's folder is on the storage. */
    public static boolean exists(Context context, String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /** Makes the folder of a video that already has a download path. */
    public static void initDownloadPath(DownloadBean video) {
        String path = video.getDownloadPath();
        if (path != null && path.length() > 0) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
    }

    private static boolean usable(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File dir = new File(path);
        return (dir.exists() || dir.mkdirs()) && dir.isDirectory() && dir.canWrite();
    }

    private static String defaultPath(Context context) {
        String relative = ConfigManager.getInstance().getProperty("downloadpath");
        if (relative == null || relative.length() == 0) {
            relative = "download";
        }
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + relative;
            if (usable(path)) {
                return path;
            }
            File own = context.getExternalFilesDir(null);
            if (own != null && usable(own.getPath() + File.separator + relative)) {
                return own.getPath() + File.separator + relative;
            }
        }
        String inner = context.getFilesDir().getPath() + File.separator + relative;
        return usable(inner) ? inner : null;
    }
}
