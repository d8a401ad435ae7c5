package com.fenriza.consumer.utils;

import android.text.TextUtils;

/**
 * Desc: 贷款计算器(等额本息 / 等额本金)
 * total 贷款金额(元), rate 月利率(小数, 0.8% 为 0.008), life 期数(月)
 */
public class LoanUtils {

    /**
     * 贷款金额: 页面上的万元换成元(每月还款、利息、还款计划都以元显示), 空串为0
     */
    public static double getTotal(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return 0;
        }
        // "50" becomes 500000. Text that is not a number throws NumberFormatException.
        return Double.parseDouble(amount.trim()) * 10000;
    }

    /**
     * 月利率: 页面上的百分数换成小数, "0.8" → 0.008
     */
    public static double getRate(String rate) {
        if (TextUtils.isEmpty(rate)) {
            return 0;
        }
        return Double.parseDouble(rate.trim()) / 100;
    }

    /**
     * 等额本息
     *
     * @param type "yue" 每月还款, "ze" 还款总额, "zlx" 总利息, "lx" 第 i 期利息, "bj" 第 i 期本金
     * @param i    期次(从1开始), 只用于 "lx" 和 "bj"
     */
    public static double getBxInterface(double total, double rate, double life, String type, int i) {
        // A rate of 0 makes pow − 1 zero, so every case below yields NaN; rate must be above 0.
        double pow = Math.pow(1 + rate, life);
        // 每月还款 = 本金 × 月利率 × (1+月利率)^期数 / ((1+月利率)^期数 - 1)
        double yue = total * rate * pow / (pow - 1);
        switch (type) {
            case "yue":
                // Example: 100000 at 0.005 over 12 months gives pow ≈ 1.061678, yue ≈ 8606.64, ze
                // ≈ 103279.7, zlx ≈ 3279.7.
                return yue;
            case "ze":
                return yue * life;
            case "zlx":
                return yue * life - total;
            // For i = 1 lx is total × rate (500 in that example) and bj is ≈ 8106.64. For every i,
            // lx + bj equals yue.
            case "lx":
                // 第i期利息 = 本金 × 月利率 × ((1+月利率)^期数 - (1+月利率)^(i-1)) / ((1+月利率)^期数 - 1)
                return total * rate * (pow - Math.pow(1 + rate, i - 1)) / (pow - 1);
            case "bj":
                // 第i期本金 = 本金 × 月利率 × (1+月利率)^(i-1) / ((1+月利率)^期数 - 1)
                return total * rate * Math.pow(1 + rate, i - 1) / (pow - 1);
            default:
                return 0;
        }
    }

    /**
     * 等额本金
     *
     * @param type  "bj" 每期本金, "lx" 本期利息, "zlx" 总利息, "ze" 还款总额
     * @param yghbj 已归还本金, 只用于 "lx"
     */
    public static double getBjInterface(double total, double rate, double life, String type, double yghbj) {
        // Example: 120000 at 0.005 over 12 months gives bj 10000, zlx 3900, ze 123900, and lx 600
        // in the first period.
        double bj = total / life;
        // 总利息 = (期数 + 1) × 本金 × 月利率 / 2
        double zlx = (life + 1) * total * rate / 2;
        switch (type) {
            case "bj":
                return bj;
            case "lx":
                // 本期利息 = 剩余本金 × 月利率
                return (total - yghbj) * rate;
            case "zlx":
                return zlx;
            case "ze":
                return total + zlx;
            default:
                return 0;
        }
    }
}
