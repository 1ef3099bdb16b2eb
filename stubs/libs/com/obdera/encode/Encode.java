package com.obdera.encode;


import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the native video-file codec: ciphers a local video in place under the device key
 * (StreamCipher's AES/CTR) and marks the file with a trailer, so isEncode can tell; isRun reports
 * whether the local playback proxy ({@link ProxyServer} or {@link Encoder}) is running.
 */
public class Encode {
    private static final byte[] MARK = "OBDENC01".getBytes(StandardCharsets.US_ASCII);
    static volatile boolean running;

    /** 1 while the local proxy runs, else 0. */
    public static int isRun() {
        return running ? 1 : 0;
    }

    /** 1 = encoded, 0 = plain, -1 = no such file or unreadable. */
    public static int isEncode(String path) {
        File f = path == null ? null : new File(path);
        if (f == null || !f.isFile()) {
            return -1;
        }
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            return hasMark(raf) ? 1 : 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Ciphers a plain file in place under key; 0 on success (or already encoded), -1 on failure. */
    public static synchronized int Encodefile4self(String path, String key) {
        try (RandomAccessFile raf = new RandomAccessFile(path, "rw")) {
            if (hasMark(raf)) {
                return 0;
            }
            long len = raf.length();
            cipherInPlace(raf, len, key);
            raf.seek(len);
            raf.write(MARK);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Restores an encoded file in place under key; 0 on success (or already plain), -1 on failure. */
    public static synchronized int Decodefile(String path, String key) {
        try (RandomAccessFile raf = new RandomAccessFile(path, "rw")) {
            if (!hasMark(raf)) {
                return 0;
            }
            long len = raf.length() - MARK.length;
            raf.setLength(len);
            cipherInPlace(raf, len, key);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Makes sure the file is encoded under key (encodes a plain file). */
    public static int reEncodefile4self(String path, String key) {
        return isEncode(path) == 0 ? Encodefile4self(path, key) : 0;
    }

    private static boolean hasMark(RandomAccessFile raf) throws Exception {
        long len = raf.length();
        if (len < MARK.length) {
            return false;
        }
        byte[] tail = new byte[MARK.length];
        raf.seek(len - MARK.length);
        raf.readFully(tail);
        return Arrays.equals(tail, MARK);
    }

    private static void cipherInPlace(RandomAccessFile raf, long length, String key) throws Exception {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CTR/NoPadding");
        byte[] k = java.security.MessageDigest.getInstance("MD5")
                .digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(k, "AES"),
                new javax.crypto.spec.IvParameterSpec(new byte[16]));
        byte[] buf = new byte[64 * 1024];
        long pos = 0;
        while (pos < length) {
            int n = (int) Math.min(buf.length, length - pos);
            raf.seek(pos);
            raf.readFully(buf, 0, n);
            byte[] o = c.update(buf, 0, n);
            raf.seek(pos);
            raf.write(o, 0, n);
            pos += n;
        }
    }
}
