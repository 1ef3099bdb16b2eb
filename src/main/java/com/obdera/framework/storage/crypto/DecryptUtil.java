package com.obdera.framework.storage.crypto;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Turns a downloaded, device-key ciphered video (videofile.dat, written by {@link StreamCipher})
 * back into the playable file.
 */
public class DecryptUtil {

    public static boolean decrypt(File src, RandomAccessFile dest, String key) {
        if (src == null || !src.exists() || dest == null) {
            return false;
        }
        return StreamCipher.cipherFile(src, dest, key);
    }
}
