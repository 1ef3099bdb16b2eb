/*
 * Computes the MD5 digest of UTF-8 text as 32 lower-case hex characters. A null text is digested
 * as the empty string. encrypt does the work, and every other public method returns exactly its
 * result.
 */
package com.obdera.framework.storage.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * One-way digest of request keys and cache keys: the MD5 of the UTF-8 text, as lower-case hex.
 */
public final class Encryptor {
    private Encryptor() {
    }

    public static String encrypt(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first; masking with 0xf removes sign
                // extension, so the byte -93 (0xA3) yields "a3".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // MD5 is an algorithm every Java platform must provide; the checked exception is
            // rethrown unchecked so callers need no try.
            throw new IllegalStateException(e);
        }
    }

    public static String md5(String text) {
        return encrypt(text);
    }

    public static String digest(String text) {
        return encrypt(text);
    }

    public static String sign(String text) {
        return encrypt(text);
    }

    public static String encryptLegacy(String text) {
        return encrypt(text);
    }

    public static String encryptVideoKey(String text) {
        return encrypt(text);
    }
}
