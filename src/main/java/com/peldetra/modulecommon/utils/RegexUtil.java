/*
 * Checks that a string is a mobile number: the digit 1 followed by exactly ten more digits.
 */
package com.peldetra.modulecommon.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 正则校验工具类
 */
public class RegexUtil {

    /**
     * 手机号：1开头的11位数字
     */
    private static final String REGEX_MOBILE = "^1\\d{10}$";

    /**
     * 校验手机号
     */
    public static boolean isMobile(String mobile) {
        // The empty check runs first, so null or "" returns false before Pattern.matches is
        // reached.
        return !TextUtils.isEmpty(mobile) && Pattern.matches(REGEX_MOBILE, mobile);
    }
}
