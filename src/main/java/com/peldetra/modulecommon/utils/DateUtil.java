/*
 * Static helpers that format the current time or a millisecond value, convert a time string
 * between patterns, measure the gap between two times, and shift a yyyy-MM-dd date by a number of
 * days. Every helper builds a fresh SimpleDateFormat in the default locale and time zone, so no
 * formatter is shared between threads.
 */
package com.peldetra.modulecommon.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具类
 */
public class DateUtil {

    /**
     * 默认时间格式
     */
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 当前时间，格式yyyy-MM-dd HH:mm:ss
     */
    public static String getDate() {
        return getDate(DEFAULT_FORMAT);
    }

    /**
     * 按格式返回当前时间
     */
    public static String getDate(String format) {
        // format must be a valid SimpleDateFormat pattern; an invalid one throws
        // IllegalArgumentException.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date());
    }

    /**
     * 毫秒值转为指定格式的时间
     */
    public static String millis2Time(long millis, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * 时间格式转换，无法解析时原样返回
     *
     * @param time       时间
     * @param fromFormat 原格式
     * @param toFormat   目标格式
     */
    public static String formatTime(String time, String fromFormat, String toFormat) {
        try {
            // Example: "08:05:09" converted from "HH:mm:ss" to "HH:mm" gives "08:05".
            Date date = new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(time);
            return new SimpleDateFormat(toFormat, Locale.getDefault()).format(date);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null time or a bad pattern, returns the input unchanged.
            return time;
        }
    }

    /**
     * 比较两个时间
     *
     * @return time1减time2的毫秒数，time1较晚时为正
     */
    public static long compareTime(String time1, String time2, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        // Both strings use one pattern; e.g. "10:00:30" minus "10:00:00" with "HH:mm:ss" gives
        // 30000. Unparseable input throws ParseException to the caller.
        return sdf.parse(time1).getTime() - sdf.parse(time2).getTime();
    }

    /**
     * 指定日期(yyyy-MM-dd)之后day天的日期，格式yyyy-MM-dd
     */
    public static String getDateAfter(String date, int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(date));
        } catch (ParseException e) {
            // On a parse failure the calendar keeps the current time, so the result counts from
            // today.
            e.printStackTrace();
        }
        // Calendar carries any overflow into the month and year, and a negative day moves
        // backwards.
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return sdf.format(calendar.getTime());
    }
}
