/*
 * Null and empty checks, plus date helpers that format or parse with SimpleDateFormat in the
 * default time zone.
 */
package com.calrenor.arshow.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 字符串和时间工具
 */
public class StringUtils {

    /**
     * null或空字符串返回true
     */
    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }

    /**
     * 以友好的方式显示时间，如"3分钟前"（时间格式yyyy-MM-dd HH:mm:ss）；无法解析时原样返回
     */
    public static String friendly_time(String sdate) {
        if (isEmpty(sdate))
            return "";
        Date time;
        try {
            time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(sdate);
        } catch (ParseException e) {
            return sdate;
        }
        long now = System.currentTimeMillis();
        long diff = now - time.getTime();
        // A time in the future gives a negative diff, so it also shows "刚刚".
        if (diff < 60 * 1000L)
            return "刚刚";
        if (diff < 60 * 60 * 1000L)
            return diff / (60 * 1000L) + "分钟前";
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long dayStart = today.getTimeInMillis();
        // Past an hour but still today gives whole hours, e.g. 03:00 seen at 10:00 gives 7.
        if (time.getTime() >= dayStart)
            return diff / (60 * 60 * 1000L) + "小时前";
        // Days are counted back from midnight: 23:00 yesterday seen at 00:30 gives 1 hour / 24
        // hours + 1 = 1, so "昨天"; 23:00 two days back gives 25 / 24 + 1 = 2.
        long days = (dayStart - time.getTime()) / (24 * 60 * 60 * 1000L) + 1;
        if (days == 1)
            return "昨天";
        if (days == 2)
            return "前天";
        if (days <= 10)
            return days + "天前";
        return new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    /**
     * 按格式返回当前时间
     */
    public static String getDataTime(String format) {
        // An invalid pattern makes SimpleDateFormat throw IllegalArgumentException.
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * 按格式解析时间，返回距1970年的秒数；为空或无法解析时返回0
     */
    public static long getLongForCurrDate(String date, String format) {
        if (isEmpty(date))
            return 0;
        try {
            // The millisecond time divided by 1000 gives seconds; "1970-01-01 08:00:00" in a UTC+8
            // zone returns 0.
            return new SimpleDateFormat(format).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
