/*
 * Decodes MIME Base64, which skips line breaks and other characters outside the alphabet.
 */
package com.obdera.framework.common.util;

import java.util.Base64;

public final class Base64Utils {
    private Base64Utils() {
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
