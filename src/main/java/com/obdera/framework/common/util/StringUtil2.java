package com.obdera.framework.common.util;

/**
 * Text helpers shared across the app.
 */
public class StringUtil2 {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
