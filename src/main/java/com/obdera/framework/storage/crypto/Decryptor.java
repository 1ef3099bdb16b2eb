package com.obdera.framework.storage.crypto;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the fields that the server sends encrypted (the chapter list's ret, the token's
 * paramValue): AES/ECB/PKCS5Padding under the app's response key. The stand-in server encrypts
 * with the same key.
 */
public class Decryptor {
    static final byte[] RESPONSE_KEY = "zikao365-respkey".getBytes(StandardCharsets.UTF_8);

    public byte[] decrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(RESPONSE_KEY, "AES"));
        return cipher.doFinal(data);
    }

    /**
     * Decrypts standard Base64 text into a UTF-8 string; "" when it can't be decrypted.
     */
    public static String decrypt(String base64) {
        try {
            return new String(new Decryptor().decrypt(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
