/*
 * Parses an int leniently, returning 0 instead of throwing.
 */
package com.obdera.framework.common.util;

/**
 * Lenient number parsing: bad or empty input gives 0, never an exception.
 */
public class NumberUtil {

    public static int parseInt(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            try {
                // Decimal text is truncated toward zero, e.g. "3.9" gives 3 and "-2.5" gives -2.
                // Values beyond the int range are clamped to its limits by the cast.
                return (int) Double.parseDouble(s.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static int parseNumber(String s) {
        return parseInt(s);
    }
}
