/*
 * Checks the BigDecimal amount helpers. They format amounts as display strings, divide to a fixed
 * scale with half-up rounding and turn a yuan count into a 万 string.
 */
package com.fenriza.consumer.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;

/**
 * The server sends amounts in fen and discounts in tenths; the screens show yuan, 折 and 万.
 */
public class MoneyUtilsTest {

    @Test
    public void displayStringsDropTrailingZerosAndRoundHalfUp() {
        assertEquals("50000", MoneyUtils.decimal2Money(new BigDecimal("50000.00")));
        assertEquals("0.8", MoneyUtils.decimal2Money(new BigDecimal("0.80")));
        // Half-up at two places turns 1.005 into 1.01.
        assertEquals("1.01", MoneyUtils.decimal2Money(new BigDecimal("1.005")));
        // no scientific notation, LoanDetailActivity parses the result back with Float.parseFloat
        assertEquals("30000000", MoneyUtils.decimal2Money(new BigDecimal(3E07)));
    }

    @Test
    public void fenToYuanAndTenthsToDiscount() {
        // assertEquals uses BigDecimal.equals, which compares scale too. The two-place result must
        // therefore be 30000.00, not 30000.
        assertEquals(new BigDecimal("30000.00"), MoneyUtils.divide2ByUp(new BigDecimal(3000000), new BigDecimal(100)));
        // 25 / 200 = 0.125, and the half rounds up to 0.13.
        assertEquals(new BigDecimal("0.13"), MoneyUtils.divide2ByUp(new BigDecimal(25), new BigDecimal(200)));
        // 85 / 10 keeps one place: 8.5.
        assertEquals(new BigDecimal("8.5"), MoneyUtils.divide1ByUp(new BigDecimal(85), new BigDecimal(10)));
        // 44999.995 rounds half up at two places, and the carry runs through every digit to
        // 45000.00.
        assertEquals(new BigDecimal("45000.00"), MoneyUtils.decimal2ByUp(new BigDecimal("44999.995")));
    }

    @Test
    public void yuanToWan() {
        // The yuan count is divided by 10000 and trailing zeros are dropped: 15000 gives 1.5 and
        // 100 gives 0.01.
        assertEquals("5", MoneyUtils.conversion(50000));
        assertEquals("1.5", MoneyUtils.conversion(15000));
        assertEquals("0.01", MoneyUtils.conversion(100));
    }
}
