package com.obdera.framework.utils;

/**
 * Horizontal scale of the design size to the screen (1 = design size).
 */
public class UiUtil {
    public static float SCALE_X = 1f;
}
