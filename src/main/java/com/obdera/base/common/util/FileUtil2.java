package com.obdera.base.common.util;

import com.obdera.framework.storage.crypto.CipherUtil;
import com.obdera.framework.utils.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Folder and file helpers; write() stores text plain, or encrypted with CipherUtil when a key is
 * given (read back with CipherUtil.decrypt(key, text)).
 */
public class FileUtil2 {

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean createDirectory(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        File f = new File(path);
        return f.isDirectory() || f.mkdirs();
    }

    public static boolean createDir(String path) {
        return createDirectory(path);
    }

    public static boolean createDirs(String path) {
        return createDirectory(path);
    }

    public static boolean createFolder(String path) {
        return createDirectory(path);
    }

    /** Deletes a file, or a folder with everything in it; true when nothing is left. */
    public static boolean deleteFile(String path) {
        if (path == null || path.length() == 0) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    public static boolean delete(String path) {
        return deleteFile(path);
    }

    public static boolean deleteDirectory(String path) {
        return deleteFile(path);
    }

    private static boolean deleteRecursively(File f) {
        if (!f.exists()) {
            return true;
        }
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteRecursively(c);
            }
        }
        return f.delete();
    }

    /** Empties the file (creating it and its folder if needed). */
    public static boolean resetFile(String path) {
        try {
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            new FileOutputStream(f).close();
            return true;
        } catch (Exception e) {
            Logger.error("FileUtil2", "resetFile " + path + ": " + e);
            return false;
        }
    }

    /** Writes content to path (replacing it), encrypted under key when key is non-empty. */
    public static boolean write(String path, String content, String key) {
        try {
            String text = content == null ? "" : content;
            if (key != null && key.length() > 0) {
                text = CipherUtil.encrypt(key, text);
            }
            File f = new File(path);
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            try (OutputStream out = new FileOutputStream(f)) {
                out.write(text.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (Exception e) {
            Logger.error("FileUtil2", "write " + path + ": " + e);
            return false;
        }
    }

    public static boolean writeFile(String path, String content, String key) {
        return write(path, content, key);
    }
}
