/*
 * Pins the loan calculator to hand-checked numbers. Screen texts are first turned into an amount
 * and a rate. The equal-instalment (getBxInterface) and equal-principal (getBjInterface) schedules
 * are then queried through mode strings such as "yue" and "lx". The month-by-month results must
 * agree with the totals.
 */
package com.fenriza.consumer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Repayment arithmetic of the loan calculator (LoanDetailActivity, RepaymentPlanActivity): a
 * monthly rate given in percent, amount in 万元 and term from the screen texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoanUtilsTest {

    /**
     * Expected values are written to the cent, so half a cent of tolerance absorbs the rounding of
     * the hand-worked figures.
     */
    private static final double DELTA = 0.005;

    @Test
    public void screenTextsBecomeAmountAndMonthlyRate() {
        // The amount text is multiplied by 10000: "50" gives 500000.
        assertEquals(500000, LoanUtils.getTotal("50"), 0);
        // The percent text is divided by 100: "0.8" gives 0.008, and the tight delta allows only
        // floating-point error.
        assertEquals(0.008, LoanUtils.getRate("0.8"), 1e-12);
        // Empty text gives 0 rather than an exception.
        assertEquals(0, LoanUtils.getTotal(""), 0);
    }

    @Test
    public void equalInstalments() {
        // At 1% a month on 12000 over 12 months, the payment is 12000·0.01·1.01^12/(1.01^12−1) ≈
        // 1066.19.
        double total = 12000, rate = LoanUtils.getRate("1"), life = 12;
        // The last argument is 0 wherever the value covers the whole loan.
        double yue = LoanUtils.getBxInterface(total, rate, life, "yue", 0);
        assertEquals(1066.19, yue, DELTA);
        assertEquals(794.23, LoanUtils.getBxInterface(total, rate, life, "zlx", 0), DELTA);
        // The total repaid is twelve payments: 1066.1854 × 12 ≈ 12794.23, of which 794.23 is
        // interest.
        assertEquals(12794.23, LoanUtils.getBxInterface(total, rate, life, "ze", 0), DELTA);
        // first month: interest on the whole amount; every month interest + principal = the same payment
        assertEquals(120, LoanUtils.getBxInterface(total, rate, life, "lx", 1), DELTA);
        double principal = 0;
        // For each month 1 to 12, the two parts must add up to the fixed payment. Their principal
        // parts must also sum to the full 12000, so nothing is left owing.
        for (int i = 1; i <= 12; i++) {
            double lx = LoanUtils.getBxInterface(total, rate, life, "lx", i);
            double bj = LoanUtils.getBxInterface(total, rate, life, "bj", i);
            assertEquals(yue, lx + bj, 1e-6);
            principal += bj;
        }
        assertEquals(total, principal, 1e-6);
    }

    @Test
    public void equalPrincipal() {
        double total = 12000, rate = LoanUtils.getRate("1"), life = 12;
        // Equal principal: 12000 / 12 = 1000 each month.
        assertEquals(1000, LoanUtils.getBjInterface(total, rate, life, "bj", 0), DELTA);
        // interest on what is still owed: 12000 then 11000
        assertEquals(120, LoanUtils.getBjInterface(total, rate, life, "lx", 0), DELTA);
        // For getBjInterface the last argument is an amount, not a month. With 1000 passed, the
        // interest is 1% of 11000.
        assertEquals(110, LoanUtils.getBjInterface(total, rate, life, "lx", 1000), DELTA);
        // Interest falls by 10 each month: 120 + 110 + … + 10 = 780, and the total repaid is 12000
        // + 780.
        assertEquals(780, LoanUtils.getBjInterface(total, rate, life, "zlx", 1000), DELTA);
        assertEquals(12780, LoanUtils.getBjInterface(total, rate, life, "ze", 1000), DELTA);
    }
}
