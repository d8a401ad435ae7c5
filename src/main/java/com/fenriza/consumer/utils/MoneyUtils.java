package com.fenriza.consumer.utils;

import java.math.BigDecimal;

/**
 * Desc: 金额显示与换算 (金额单位由调用方决定, 服务端的分在这里除以100换成元)
 */
public class MoneyUtils {

    /**
     * 转成显示串: 最多两位小数(四舍五入), 去掉末尾的0, 不用科学计数法. 例: 50000.00 → "50000", 0.80 → "0.8"
     */
    public static String decimal2Money(BigDecimal decimal) {
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 保留两位小数, 四舍五入
     */
    public static BigDecimal decimal2ByUp(BigDecimal decimal) {
        // HALF_UP: 2.345 becomes 2.35 and 2.344 becomes 2.34.
        return decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 除法, 保留两位小数, 四舍五入. 例: 分换元 divide2ByUp(3000000, 100) = 30000.00
     */
    public static BigDecimal divide2ByUp(BigDecimal dividend, BigDecimal divisor) {
        // A zero divisor throws ArithmeticException.
        return dividend.divide(divisor, 2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 除法, 保留一位小数, 四舍五入. 例: 折扣 divide1ByUp(85, 10) = 8.5
     */
    public static BigDecimal divide1ByUp(BigDecimal dividend, BigDecimal divisor) {
        return dividend.divide(divisor, 1, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * 元换成万元的显示串(调用方再加"W"): 最多两位小数, 去掉末尾的0. 例: 50000 → "5", 15000 → "1.5"
     */
    public static String conversion(double yuan) {
        // valueOf goes through the double's decimal string, so 0.1 stays 0.1. 12345 gives "1.23"
        // and 5000 gives "0.5".
        return BigDecimal.valueOf(yuan).divide(new BigDecimal(10000), 2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }
}
