/*
 * Turns a duration in seconds or milliseconds into Chinese clock text. Under an hour it gives
 * "mm分ss秒", otherwise "hh小时mm分ss秒", capped at 99 hours. formatDuration truncates the double to int
 * and returns "--" if formatting throws.
 */
package com.obdera.zikao365.gcpj.study.util;

public class TimeFormatter {

    /**
     * 将视频当前进度或者总长度转换成时分秒格式的文本
     *
     * @param milliSeconds 时间值
     * @param isSeconds 是否是秒
     */
    public static String formatDuration(double milliSeconds, boolean isSeconds) {
        String format = "--";
        try {
            format = formatDurationText((int) milliSeconds, isSeconds);
        } catch (Exception e) {
        }
        return format;
    }

    /**
     * 将时间值转换成相应的文本
     *
     * @param milliSeconds 时间值
     * @param isSeconds 是否是秒
     */
    private static String formatDurationText(int milliSeconds, boolean isSeconds) {
        int seconds = milliSeconds;
        if (isSeconds == false) {
            // Integer division drops the remainder, so 1999 ms becomes 1 s.
            seconds /= 1000;
        }
        String result = "";
        // Zero and negative durations both print as 00分00秒.
        if (seconds <= 0) {
            result = "00分00秒";
        } else {
            int minutes = seconds / 60;
            if (minutes < 60) {
                int secondsPart = seconds % 60;
                result = padTwoDigits(minutes) + "分" + padTwoDigits(secondsPart) + "秒";
            } else {
                int hours = minutes / 60;
                if (hours > 99) {
                    result = "99小时59分59秒";
                } else {
                    minutes = minutes % 60;
                    // Example: 3725 s gives 62 minutes, so hours is 1 and minutes is 2. Seconds
                    // are 3725 - 3600 - 120 = 5, giving "01小时02分05秒".
                    int secondsPart = seconds - hours * 60 * 60 - minutes * 60;
                    result = padTwoDigits(hours) + "小时" + padTwoDigits(minutes) + "分" + padTwoDigits(secondsPart) + "秒";
                }
            }
        }
        return result;
    }

    private static String padTwoDigits(int value) {
        // Only 0 to 9 gain a leading zero.
        if (value >= 0 && value < 10) {
            return "0" + Integer.toString(value);
        } else {
            return "" + value;
        }
    }

}
