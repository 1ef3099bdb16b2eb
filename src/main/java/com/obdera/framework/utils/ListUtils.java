/*
 * Treats a null collection as empty: isEmpty returns true, and getSize and size return 0.
 */
package com.obdera.framework.utils;

import java.util.Collection;

/**
 * Null-safe list checks.
 */
public class ListUtils {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static int getSize(Collection<?> list) {
        return list == null ? 0 : list.size();
    }

    public static int size(Collection<?> list) {
        return getSize(list);
    }
}
