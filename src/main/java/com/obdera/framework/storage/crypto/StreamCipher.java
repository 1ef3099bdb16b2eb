package com.obdera.framework.storage.crypto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;

/**
 * File cipher of downloaded videos under the device key: AES/CTR (key from the MD5 of the key text,
 * zero counter start), so the same operation encrypts and decrypts and any byte range can be
 * processed in place.
 */
public class StreamCipher {

    static Cipher cipher(String key, long offset) throws Exception {
        Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
        byte[] iv = new byte[16];
        long block = offset / 16;
        for (int i = 15; i >= 8; i--) {
            iv[i] = (byte) block;
            block >>>= 8;
        }
        c.init(Cipher.ENCRYPT_MODE, CipherUtil.keyOf(key), new IvParameterSpec(iv));
        int skip = (int) (offset % 16);
        if (skip > 0) {
            c.update(new byte[skip]);
        }
        return c;
    }

    /** Writes in, ciphered under key, to dest (replacing it). False on any error. */
    public static boolean cipherToFile(InputStream in, File dest, String key) {
        if (in == null || dest == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(dest)) {
            Cipher c = cipher(key, 0);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                byte[] o = c.update(buf, 0, n);
                if (o != null) {
                    out.write(o);
                }
            }
            return true;
        } catch (Exception e) {
            dest.delete();
            return false;
        }
    }

    public static boolean saveStream(InputStream in, File dest, String key) {
        return cipherToFile(in, dest, key);
    }

    /** Ciphers length bytes of file from start, in place. */
    static void cipherInPlace(RandomAccessFile file, long start, long length, String key) throws Exception {
        Cipher c = cipher(key, start);
        byte[] buf = new byte[64 * 1024];
        long pos = 0;
        while (pos < length) {
            int n = (int) Math.min(buf.length, length - pos);
            file.seek(start + pos);
            file.readFully(buf, 0, n);
            byte[] o = c.update(buf, 0, n);
            file.seek(start + pos);
            file.write(o, 0, n);
            pos += n;
        }
    }

    /** Deciphers src into dest (which is truncated to the result). False on any error. */
    static boolean cipherFile(File src, RandomAccessFile dest, String key) {
        try (InputStream in = new FileInputStream(src)) {
            Cipher c = cipher(key, 0);
            dest.setLength(0);
            dest.seek(0);
            byte[] buf = new byte[64 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                byte[] o = c.update(buf, 0, n);
                if (o != null) {
                    dest.write(o);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                dest.close();
            } catch (IOException ignored) {
            }
        }
    }
}
