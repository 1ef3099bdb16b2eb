package com.obdera.framework.storage.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Text encryption under a caller's key (lecture papers saved and read with the device key, and the
 * papers the server sends): AES/ECB/PKCS5Padding, as {@link Decryptor}, with the AES key taken
 * from the MD5 of the key text; the cipher text travels as Base64.
 */
public class CipherUtil {

    static SecretKeySpec keyOf(String key) throws Exception {
        byte[] k = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(k, "AES");
    }

    public static String encrypt(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
        byte[] out = cipher.doFinal((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    /**
     * @throws javax.crypto.BadPaddingException when the key is not the one the text was made with
     */
    public static String decrypt(String key, String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
        byte[] in = Base64.getMimeDecoder().decode(content == null ? "" : content.trim());
        return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
    }
}
