package com.obdera.framework.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date text: the request "time" (yyyy-MM-dd HH:mm:ss), day strings and their parsing.
 */
public class DateUtil2 {
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DAY_PATTERN = "yyyy-MM-dd";

    public static String format(Date date) {
        return format(date, PATTERN);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date == null ? new Date() : date);
    }

    public static String formatDate(Date date) {
        return format(date, PATTERN);
    }

    public static String getString(Date date) {
        return format(date, PATTERN);
    }

    public static String currentTime() {
        return format(new Date());
    }

    public static String getCurrentDate() {
        return format(new Date(), DAY_PATTERN);
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when neither fits.
     */
    public static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String t = text.trim();
        for (String p : new String[]{PATTERN, DAY_PATTERN}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.CHINA);
                f.setLenient(false);
                return f.parse(t);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    /**
     * True while now is not after endDate (a day-only date lasts to its end); false when it can't
     * be read.
     */
    public static boolean isNotExpired(String endDate) {
        Date end = parseDate(endDate);
        if (end == null) {
            return false;
        }
        long endMs = end.getTime();
        if (endDate.trim().length() <= DAY_PATTERN.length()) {
            endMs += TimeUnit.DAYS.toMillis(1) - 1;
        }
        return System.currentTimeMillis() <= endMs;
    }

    /**
     * Whole days from date to now (0 for today or an unreadable date).
     */
    public static int getDayNums(String date) {
        Date d = parseDate(date);
        if (d == null) {
            return 0;
        }
        return (int) TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - d.getTime());
    }
}
