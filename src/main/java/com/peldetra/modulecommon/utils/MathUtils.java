/*
 * Performs decimal arithmetic and number formatting on loosely typed inputs by turning each value
 * into a BigDecimal built from its String.valueOf text, so 0.1 + 0.2 stays exactly 0.3 before
 * conversion back. The two-argument operations return an unrounded double, and their scale
 * overloads pass that double through format2Double, which rounds half-up. All format2 methods
 * share one core that uses a default for null or empty input, applies the scale and rounding mode,
 * then narrows to the requested type.
 */
package com.peldetra.modulecommon.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * Desc: BigDecimal 处理工具类
 */

public class MathUtils {
    //默认小数位数
    private static final int DEF_SCALE = 2;

    //比较函数
    public static int compareTo(Object data1, Object data2) {
        //所有的数据全部先转换为，BigDecimal后，再进行计算。
        BigDecimal a = format2BigDecimal(data1);
        BigDecimal b = format2BigDecimal(data2);
        // BigDecimal.compareTo ignores scale, so "2.0" and 2 compare as 0; the result is -1, 0 or
        // 1.
        return a.compareTo(b);
    }

    //加法运算
    public static double add(Object data1, Object data2) {
        BigDecimal a = format2BigDecimal(data1);
        BigDecimal b = format2BigDecimal(data2);
        return a.add(b).doubleValue();
    }

    //加法运算--提供精确的小数位四舍五入处理。
    public static double add(Object data1, Object data2, int scale) {
        // Rounding happens after the exact sum becomes a double and then text again: add(1.005, 0,
        // 2) gives 1.005, then 1.01 with half-up.
        double result = add(data1, data2);
        return format2Double(result, scale);
    }

    //减法
    public static double sub(Object data1, Object data2) {
        BigDecimal a = format2BigDecimal(data1);
        BigDecimal b = format2BigDecimal(data2);
        return a.subtract(b).doubleValue();
    }

    public static double sub(Object data1, Object data2, int scale) {
        double result = sub(data1, data2);
        return format2Double(result, scale);
    }

    //乘法
    public static double mul(Object data1, Object data2) {
        BigDecimal a = format2BigDecimal(data1);
        BigDecimal b = format2BigDecimal(data2);
        return a.multiply(b).doubleValue();
    }

    public static double mul(Object data1, Object data2, int scale) {
        double result = mul(data1, data2);
        return format2Double(result, scale);
    }

    //除法运算
    public static double div(Object data1, Object data2) {
        //如果除数等于0，则除数按1处理
        if (0 == compareTo(data2, 0)) data2 = "1";
        // A null or empty divisor also compares equal to 0 and is replaced by "1", so div(5, 0)
        // and div(5, null) both return 5.0.
        BigDecimal a = format2BigDecimal(data1);
        BigDecimal b = format2BigDecimal(data2);
        // Division keeps 4 decimal places in the quotient with half-up rounding,
        // so 1 / 3 gives 0.3333.
        return a.divide(b, 4, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static double div(Object data1, Object data2, int scale) {
        // The quotient is already cut to 4 places, so a scale above 4 adds no precision; div(10,
        // 3, 2) goes 3.3333, then 3.33.
        double result = div(data1, data2);
        return format2Double(result, scale);
    }

    /**
     * 格式化百分比显示
     *
     * @param data1 小数值
     * @return 格式化后的值
     */
    public static String parsePercent(Object data1) {
        // Null input throws NumberFormatException here, because String.valueOf(null) is the text
        // "null".
        Double s = Double.parseDouble(String.valueOf(data1));
        NumberFormat n = NumberFormat.getPercentInstance();  //创建百分比格式化工具
        n.setMaximumFractionDigits(2);                       //设置百分比格式的小数点位数
        n.setMinimumIntegerDigits(1);                        //设置百分比格式的最少整数位数
        n.setGroupingUsed(false);                            //不使用分组分隔符
        // The percent formatter multiplies by 100 and uses the default locale's symbols, so 0.125
        // becomes 12.5 followed by the locale's percent sign.
        return n.format(s);
    }

    //格式化结果为Double
    public static double format2Double(Object data, int scale) {
        // Empty input falls back to 0 and rounding is half-up, so format2Double("2.345", 2)
        // returns 2.35.
        return format2Double(data, scale, 0, BigDecimal.ROUND_HALF_UP);
    }

    public static double format2Double(Object data, int scale, Object defaultValue, int flag) {
        BigDecimal n = format2BigDecimal(data, scale, defaultValue, flag);
        return n.doubleValue();
    }

    //String
    public static String format2String(Object data, int scale) {
        return format2String(data, scale, 0, BigDecimal.ROUND_HALF_UP);
    }

    public static String format2String(Object data, int scale, Object defaultValue, int flag) {
        BigDecimal n = format2BigDecimal(data, scale, defaultValue, flag);
        return n.toString();
    }

    //Float
    public static float format2Float(Object data, int scale) {
        return format2Float(data, scale, 0, BigDecimal.ROUND_HALF_UP);
    }

    public static float format2Float(Object data, int scale, Object defaultValue, int flag) {
        BigDecimal n = format2BigDecimal(data, scale, defaultValue, flag);
        return n.floatValue();
    }

    //Int
    public static int format2Int(Object data, int scale) {
        return format2Int(data, scale, 0, BigDecimal.ROUND_HALF_UP);
    }

    public static int format2Int(Object data, int scale, Object defaultValue, int flag) {
        BigDecimal n = format2BigDecimal(data, scale, defaultValue, flag);
        // intValue drops any digits the scale kept, so format2Int("2.567", 1) rounds to 2.6 and
        // then returns 2.
        return n.intValue();
    }

    //Long
    public static long format2Long(Object data, int scale) {
        return format2Long(data, scale, 0, BigDecimal.ROUND_HALF_UP);
    }

    public static long format2Long(Object data, int scale, Object defaultValue, int flag) {
        BigDecimal n = format2BigDecimal(data, scale, defaultValue, flag);
        return n.longValue();
    }

    //核心函数
    private static BigDecimal format2BigDecimal(Object data, int scale, Object defaultValue, int flag) {
        //数据为空时使用默认值，scale为负数时默认取2位小数
        if (data == null || TextUtils.isEmpty(String.valueOf(data))) {
            data = defaultValue;
        }
        BigDecimal n = format2BigDecimal(data);
        // A negative scale falls back to DEF_SCALE, so scale -1 rounds to 2 places; flag must be a
        // BigDecimal rounding-mode constant such as ROUND_HALF_UP.
        return n.setScale((scale < 0 ? DEF_SCALE : scale), flag);
    }

    private static BigDecimal format2BigDecimal(Object data) {
        if (data == null || TextUtils.isEmpty(String.valueOf(data))) {
            data = 0;
        }
        // Text that is not a number makes this constructor throw NumberFormatException.
        return new BigDecimal(String.valueOf(data));
    }
}
