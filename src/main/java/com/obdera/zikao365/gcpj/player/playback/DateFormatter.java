/*
 * Formats a Date as a yyyy-MM-dd string.
 */
package com.obdera.zikao365.gcpj.player.playback;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式转换帮助类
 * date → 日期字符串（yyyy-MM-dd）
 */
public class DateFormatter {

    public static String formatDate(Date date) {
        // A new formatter is made on each call, so no formatter instance is shared across threads.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
}
