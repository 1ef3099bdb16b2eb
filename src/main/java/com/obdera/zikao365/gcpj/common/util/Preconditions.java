/*
 * Returns its argument unchanged, throwing a NullPointerException with no message when it is null.
 */
package com.obdera.zikao365.gcpj.common.util;

/**
 * 非空防护
 */

public class Preconditions {

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }
}
