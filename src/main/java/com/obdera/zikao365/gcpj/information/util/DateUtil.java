/*
 * Keeps only the date part of a server time by parsing the full pattern and printing year, month
 * and day; null gives an empty string.
 */
package com.obdera.zikao365.gcpj.information.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 资讯时间显示：服务器的"yyyy-MM-dd HH:mm:ss"显示为日期"yyyy-MM-dd"
 */
public class DateUtil {

    public static String formatTime(String newsTime) {
        if (newsTime == null) {
            return "";
        }
        try {
            // The formats are built on each call because SimpleDateFormat must not be shared
            // across threads; trailing text after the seconds is ignored by parse.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(in.parse(newsTime));
        } catch (ParseException e) {
            // Any other form is shown as the server sent it.
            return newsTime;
        }
    }
}
