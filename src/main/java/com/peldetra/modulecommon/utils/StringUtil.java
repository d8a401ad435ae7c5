/*
 * String helpers that take the file name from a URL, wrap text in an HTML font tag, and turn a
 * metre value into a short distance label.
 */
package com.peldetra.modulecommon.utils;

import android.text.TextUtils;

/**
 * 字符串工具类
 */
public class StringUtil {

    /**
     * 取url中的文件名(最后一个"/"之后，去掉"?"参数)
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String name = url;
        int queryStart = name.indexOf("?");
        if (queryStart >= 0) {
            name = name.substring(0, queryStart);
        }
        // For "a/b/c.jpg?x=1" the query cut leaves "a/b/c.jpg", and this returns "c.jpg". With no
        // slash, lastIndexOf is -1, so the whole string is returned.
        return name.substring(name.lastIndexOf("/") + 1);
    }

    /**
     * 生成带颜色的html文字，显示时需Html.fromHtml
     *
     * @param text  文字
     * @param color 颜色，如"#FF7700"
     */
    public static String makeColorText(String text, String color) {
        return "<font color='" + color + "'>" + text + "</font>";
    }

    /**
     * 距离(米)格式化：不足1000米显示"xxm"，否则显示"x.xkm"，无法解析时原样返回
     */
    public static String formatDistanceStr(String distance) {
        try {
            double meter = Double.parseDouble(distance);
            if (meter < 1000) {
                // The cast truncates, so 999.9 gives "999m".
                return (int) meter + "m";
            }
            // 1234 gives "1.2km". Null or non-numeric input throws inside the try and comes back
            // unchanged.
            return String.format("%.1fkm", meter / 1000);
        } catch (Exception e) {
            return distance;
        }
    }
}
