/*
 * Decrypts videofile.dat into the existing videofile.mp4 in a directory with the given key, using
 * DecryptUtil.
 */
package com.obdera.classplayer.player.local;

import com.obdera.framework.common.util.StringUtil2;
import com.obdera.framework.storage.crypto.DecryptUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.crypto.BadPaddingException;

/**
 * 读取videofile.dat，并解密到videofile.mp4
 */

public class VideoDecryptor {


    /**
     * Returns false without touching files when the key or directory is empty. A missing .dat
     * throws BadPaddingException and a missing .mp4 throws IOException, and LocalVideoManager
     * treats both as key errors.
     */
    public static boolean decryptVideo(String videoDir, String key) throws BadPaddingException, IOException, Exception {
        boolean decryptState = false;
        if (StringUtil2.isNotEmpty(key) && StringUtil2.isNotEmpty(videoDir)) {
            File dataFile = new File(videoDir, "videofile.dat");
            File videoFile = new File(videoDir, "videofile.mp4");
            if (!dataFile.exists()) {
                throw new BadPaddingException();
            }
            if (!videoFile.exists()) {
                throw new IOException();
            }
            // The "rwd" mode writes content changes straight to storage; the .mp4 must already
            // exist, since a missing one was rejected above.
            RandomAccessFile destFile = new RandomAccessFile(videoFile, "rwd");
            decryptState = DecryptUtil.decrypt(dataFile, destFile, key);
        }
        return decryptState;
    }
}
