/*
 * Converts between epoch timestamps and display strings. Millisecond or second values are
 * formatted through shared static SimpleDateFormat patterns, and date text is parsed back to
 * milliseconds. Elapsed time is turned into relative Chinese labels for seconds, minutes, hours or
 * days ago. Several formatters funnel into getTime. getTimeForListView parses the output of
 * getYMDHM, so those two patterns must stay in step. The pattern fields are shared by every caller
 * and use the default locale and time zone, except the HH:mm formatter, which fixes a French
 * locale.
 */
package com.peldetra.modulebase.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    /**
     * Spans in seconds. MONTH counts 30 days and YEAR 365, so both are fixed approximations rather
     * than calendar lengths.
     */
    public static final int MINUTE = 60;
    public static final int HOUR = 3600;
    public static final int DAY = 86400;
    public static final int MONTH = 86400 * 30;
    public static final int YEAR = 86400 * 365;
    public static final SimpleDateFormat DEFAULT_DATE_FORMAT = new SimpleDateFormat
            ("yyyy-MM-dd HH:mm:ss");
    public static final SimpleDateFormat DATE_FORMAT_DATE = new SimpleDateFormat
            ("yyyy年MM月dd日");
    public static final SimpleDateFormat DATE_YMD = new SimpleDateFormat
            ("yyyy-MM-dd");
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat
            ("yyyy-MM-dd HH:mm");
    public static final SimpleDateFormat DATE_FORMA_TIME = new SimpleDateFormat
            ("yyyy年MM月dd日 HH:mm:ss");

    /**
     * Throwing here keeps the class from being instantiated, even through reflection.
     */
    private TimeUtils() {
        throw new AssertionError();
    }

    public static String getTime(long timeInMillis, SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(timeInMillis));
    }

    public static String getTime(long timeInMillis) {
        return getTime(timeInMillis, DEFAULT_DATE_FORMAT);
    }

    /**
     * Multiplying by 1000L widens to long before the product, so large second values do not wrap
     * as int arithmetic would.
     */
    public static String getTimeFormSecond(int timeSecond) {
        return getTime(timeSecond * 1000L, DEFAULT_DATE_FORMAT);
    }

    /**
     * Input is a millisecond count as decimal text. Empty or null gives an empty string, while
     * non-numeric text throws NumberFormatException.
     */
    public static String getDate(String timeInMillis) {
        if (TextUtils.isEmpty(timeInMillis)) return "";
        return getTime(Long.valueOf(timeInMillis), DATE_FORMAT_DATE);
    }

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeInString() {
        return getTime(getCurrentTimeInLong());
    }

    public static String getCurrentTimeInString(SimpleDateFormat dateFormat) {
        return getTime(getCurrentTimeInLong(), dateFormat);
    }

    /**
     * 返回日期对应的毫秒时间戳，解析失败返回0
     *
     * @param date 日期格式：已yyyy-MM-dd HH:mm为 准
     * @return long
     */
    public static long getTimeSp(String date) {
        // Stays 0 when parsing fails for any reason, so 0 doubles as the failure value. Input
        // needs both the date and the HH:mm part.
        long timeSp = 0;
        SimpleDateFormat sdf = DATE_FORMAT;
        try {
            Date d = sdf.parse(date);
            timeSp = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeSp;
    }

    /**
     * Same pattern and same failure value as getTimeSp.
     */
    public static long getTimeSp1(String date) {
        long timeSp = 0;
        SimpleDateFormat sdf = DATE_FORMAT;
        try {
            Date d = sdf.parse(date);
            timeSp = d.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeSp;
    }

    //将秒级时间戳字符串转为日期字符串
    public static String stampToDate(String s) {
        String res = "";
        SimpleDateFormat simpleDateFormat = DATE_FORMA_TIME;
        // Input is in seconds, so "60" becomes 60000 ms, one minute after the epoch, before
        // formatting; non-numeric text throws NumberFormatException.
        long lt = new Long(s);
        Date date = new Date(lt * 1000);
        res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 返回yyyy-MM-dd HH:mm格式的日期
     */
    public static String getYMDHM(String timestampString) {
        // Both "0" and empty input give an empty string. Anything else must be decimal
        // milliseconds or parseLong throws.
        if ("0".equals(timestampString)) {
            return "";
        }
        if (TextUtils.isEmpty(timestampString)) {
            return "";
        }
        Long timestamp = Long.parseLong(timestampString);

        String date = DATE_FORMAT.format(new java.util.Date(timestamp));
        return date;
    }

    /**
     * 返回文字描述的日期
     */
    public static String getTimeForListView(String date) {
        if (date == null)
            return "";
        // Parsing the getYMDHM output drops the seconds. For input "0", getYMDHM returns an empty
        // string, parse throws, and the raw input is returned.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d;
        Date now;
        try {
            d = df.parse(TimeUtils.getYMDHM(date));
            now = new Date();
        } catch (ParseException pe) {
            pe.printStackTrace();
            return date;
        }

        long l = now.getTime() - d.getTime();
        // 除数按int计算会溢出为负值
        long year = l / (12 * 30 * 24 * 60 * 60 * 1000);
        // Day, hour, minute and second are taken in turn, each as the remainder after the larger
        // units; for 26 h 5 min elapsed, day is 1, hour 2 and min 5.
        long day = l / (24 * 60 * 60 * 1000L);
        long hour = (l / (60 * 60 * 1000L) - day * 24L);
        long min = ((l / (60 * 1000L)) - day * 24L * 60 - hour * 60L);
        long s = (l / 1000L - day * 24L * 60 * 60 - hour * 60 * 60 - min * 60);
        String time = "";
        if (year < 12 && year > -12) {
            if (year >= 1) {
                SimpleDateFormat simple = new SimpleDateFormat("MM-dd HH:mm");
                time = simple.format(d);
            } else if (day >= 3) {
                SimpleDateFormat simple = new SimpleDateFormat("MM-dd HH:mm");
                time = simple.format(d);
            } else if (day >= 1) {
                time = day + "天前";
            } else if (day < 1) {
                // Under a day it shows whole hours if at least one, else minutes, else seconds.
                if (hour < 1) {
                    if (min < 1) {
                        time = s + "秒前";
                    } else {
                        time = min + "分钟前";
                    }
                } else {
                    time = hour + "小时前";
                }
            } else {
                SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                time = simple.format(d);
            }
        } else {
            time = df.format(d);
        }
        return time;
    }

    private final static SimpleDateFormat sim = new SimpleDateFormat("yyyy");
    private final static SimpleDateFormat sim2 = new SimpleDateFormat("MM/dd");
    private final static SimpleDateFormat sim3 = new SimpleDateFormat(
            "yyyy/MM/dd");

    /**
     * 描述:获取相对于当前的时间差
     */
    public static String initCreateTime(String data) {
        // data is epoch seconds and mu is whole hours elapsed. A value 90 seconds old gives mu 0
        // and 1分钟前; one under 60 seconds old gives 刚刚.
        if (TextUtils.isEmpty(data)) return "";
        Long date = Long.valueOf(data);
        long mu = (System.currentTimeMillis() / 1000 - date) / 3600;

        String value = "";

        if (mu < 1) {
            if (System.currentTimeMillis() / 1000 - date < 60) {
                value = "刚刚";
            } else {
                value = (System.currentTimeMillis() / 1000 - date) / 60 + "分钟前";
            }
        } else if (mu < 24) {
            value = mu + "小时前";
        } else if (mu / 24 > 7) {
            if (sim.format(System.currentTimeMillis()).equals(
                    sim.format(date * 1000))) {
                value = sim2.format(date * 1000);
            } else {
                value = sim3.format(date * 1000);
            }
        } else {
            value = mu / 24 + "天前";
        }
        return value;
    }

    //格式化为小时:分钟:秒
    public static String formatTimeIntervalHourMinSec2(long duration) {
        long hours, minutes, seconds;
        // Each unit is the full total, not a remainder, hence the % 60 below; 3725000 ms gives 1,
        // 62 and 3725 and prints 01:02:05.
        hours = TimeUnit.MILLISECONDS.toHours(duration);
        minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        seconds = TimeUnit.MILLISECONDS.toSeconds(duration);

        if (hours == 0) { //如果小于1小时  格式化为分钟
            return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes %
                60, seconds % 60);
    }

    private static SimpleDateFormat timeFormatEU
            = new SimpleDateFormat("HH:mm", Locale.FRANCE);

    public static String formatTime(long startTime) {
        // Zero or negative times give an empty string. Others show 24-hour HH:mm in the default
        // time zone.
        if (startTime <= 0) return "";
        java.sql.Timestamp ts = new java.sql.Timestamp(startTime);
        Date date = new Date(ts.getTime());
        return timeFormatEU.format(date);
    }
}
