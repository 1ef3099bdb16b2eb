/*
 * Formats second counts as clock strings and the current time as a date text, and holds a static
 * list of activities. The formatters share padTwoDigits for zero padding.
 */
package com.obdera.zikao365.gcpj.questionbank.util;

import android.app.Activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TimeUtils {
    /**
     * Static and public, so one list is shared for the whole process; this class never adds to it
     * or removes from it.
     */
    public static ArrayList<Activity> activityStack=new ArrayList<>(); //存放该活动中用的界面


    /**
     * @param second 秒
     * @return hh:mm:ss格式的时间
     */
    public static String formatHms(int second) {
        if (second <= 0)
            return "00:00:00";
        int minute = second / 60; // 总分钟
        if (minute < 60) {
            int sec = second % 60;
            return "00:" + TimeUtils.padTwoDigits(minute)
                    + ":" + TimeUtils.padTwoDigits(sec);
        }
        int hour = minute / 60;
        // Totals of 100 hours or more show the fixed text "99:59:59". For example, 3725 gives hour
        // 1, minute 2 and second 5, so "01:02:05".
        if (hour > 99)
            return "99:59:59";
        minute = minute % 60;
        String strSec = padTwoDigits(second - hour * 3600 - minute * 60);
        String strMin = padTwoDigits(minute);
        return padTwoDigits(hour) + ":" + strMin + ":" + strSec;
    }

    public static String formatMs(int seconds){
        if (seconds <= 0)
            return "00:00";
        int minutes = seconds / 60; // 总分钟
        // Under an hour the result is "mm:ss". From 3600 seconds on it switches to "hh:mm:ss", so
        // the output length changes at that point.
        if (minutes < 60) {
            int sec = seconds % 60;
            return TimeUtils.padTwoDigits(minutes)
                    + ":" + TimeUtils.padTwoDigits(sec);
        }else{
        int hour = minutes / 60;
        if (hour > 99)
            return "99:59:59";
        minutes = minutes % 60;
        String strSec = padTwoDigits(seconds - hour * 3600 - minutes * 60);
        String strMin = padTwoDigits(minutes);
        return padTwoDigits(hour) + ":" + strMin + ":" + strSec;
    } }

    public static String padTwoDigits(int num) {
        // Only 0–9 get a leading zero; negative numbers and numbers of 10 or more are returned as
        // is.
        if(0 <= num && 10 > num)
            return '0' + Integer.toString(num);
        return "" + num;
    }

    public static String currentDateTime(){
        // Uses the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
