/*
 * Converts between second counts and display strings: hh:mm:ss or mm:ss clock text, whole minutes,
 * and Chinese labels for minutes, hours and minute-second spans. Each method is a stand-alone
 * static computation with no shared state.
 */
package com.obdera.framework.utils;

import android.text.TextUtils;

public class TimeUtil {

	/** 例如3456秒 转换为 57:36 */
	public static String getString(int playPosition) {
		StringBuffer stringBuffer = new StringBuffer();
		StringBuffer hh = new StringBuffer();
		StringBuffer mm = new StringBuffer();
		StringBuffer ss = new StringBuffer();
		int mimute = 0;
		int hour = 0;
		int second = playPosition;
		// For example, 3456 s becomes 57 minutes and 36 seconds. 3661 s becomes 61 minutes, then 1
		// hour and 1 minute.
		if (second >= 60) {
			mimute = second / 60;
			second = second % 60;
		}
		if (mimute >= 60) {
			hour = mimute / 60;
			mimute = mimute % 60;
		}

		if (hour < 10)
			hh.append("0").append(String.valueOf(hour));
		else
			hh.append(String.valueOf(hour));
		if (mimute < 10)
			mm.append("0").append(String.valueOf(mimute));
		else
			mm.append(String.valueOf(mimute));
		if (second < 10)
			ss.append("0").append(String.valueOf(second));
		else
			ss.append(String.valueOf(second));
		// The hour field is dropped only when it is zero. 3456 gives "57:36", while 3661 gives
		// "01:01:01".
		if ("00".equals(hh.toString()))
			stringBuffer.append(mm).append(":").append(ss);
		else
			stringBuffer.append(hh).append(":").append(mm).append(":")
					.append(ss);
		return stringBuffer.toString();
	}

	/** 例如 "00:57" or "00:00:57", 转换成秒数 */
	public static int getSecond(String time) {// 00:57:30 00:57
		int second = 0;
		if (!TextUtils.isEmpty(time)) {
			String[] str = time.split(":");
			int hour;
			int mimute;
			int middle;
			// Exactly two parts are read as mm:ss. Otherwise the first three parts are read as
			// hh:mm:ss. "01:02:03" gives 3600 + 120 + 3 = 3723, and "00:57" gives 57. A part that
			// is not a number makes Integer.parseInt throw.
			if (str.length == 2) {
				hour = 0;
				mimute = Integer.parseInt(str[0]);
				middle = Integer.parseInt(str[1]);
			} else {
				hour = Integer.parseInt(str[0]);
				mimute = Integer.parseInt(str[1]);
				middle = Integer.parseInt(str[2]);
			}
			second = hour * 60 * 60 + mimute * 60 + middle;
		}
		return second;
	}

	/** 例如55秒 转换成1分钟 */
	public static int getMinute(int second) {
		int minute = 1;
		// Any value up to 60, including 0 and negatives, returns 1. Above 60 the result is the
		// floor of second/60: 3456 gives 57, and 3661 gives 60 + 1 = 61.
		if (second > 60) {
			int mimute = 0;
			int hour = 0;
			mimute = second / 60;// 多少分
			second = second % 60;// 多少秒
			if (mimute > 60) {
				hour = mimute / 60;
				mimute = mimute % 60;
			}
			minute = hour * 60 + mimute;
		} else {
			minute = 1;
		}
		return minute;
	}

	/*
	 * 例如： 3456秒 转换为 57分钟
	 */
	public static String getHour(int second) {
		String minuteStr = "";
		if (second > 60) {
			int mimute = 0;
			int hour = 0;
			mimute = second / 60;// 多少分
			second = second % 60;// 多少秒
			// Past 60 minutes only the hours are shown and the leftover minutes are dropped: 3661
			// gives "1小时". Exactly 3600 s gives 60 minutes, which is not over 60, so the result is
			// "60分钟".
			if (mimute > 60) {
				hour = mimute / 60;
				mimute = mimute % 60;
				minuteStr = String.valueOf(hour) + "小时";
			} else {
				minuteStr = String.valueOf(mimute) + "分钟";
			}
		} else {
			minuteStr = "0分钟";
		}
		return minuteStr;
	}

	/**
	 * 保存秒数转换为秒。不超过1分钟显示几秒 大于1分钟显示几分几秒 postion=30秒 result 显示30秒
	 * postion=3806秒 result 显示63分26秒
	 * 
	 * */
	public static String getTime(int position) {
		String timeStr = "";
		// Exactly 60 is not over the limit and yields "60秒". 3806 yields 63 minutes and 26
		// seconds.
		if (position > 60) {// 一分钟 60
			int mimute = 0;
			mimute = position / 60;
			position = position % 60;
			timeStr = String.valueOf(mimute) + "分" + position + "秒";
		} else {
			timeStr = position + "秒";
		}
		return timeStr;
	}

	/**
	 * 秒数转为分秒（不含小时部分）
	 */
	public static String formatSecond(int time) {
		// Whole hours are removed first. 3725 gives 3725 % 3600 = 125, and 125 / 60 = 2 minutes.
		// The seconds are 3725 % 60 = 5.
		int fen = time % 3600 / 60;
		int miao = time % 60;
		return fen + " '" + miao + " '' ";
	}

}
