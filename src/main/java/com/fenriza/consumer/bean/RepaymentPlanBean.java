/*
 * Holds one row of a repayment plan as four money amounts kept as text: remaining balance,
 * principal due, interest due and total due. Values enter through the setters, and nothing here
 * checks that principal and interest add up to the total.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class RepaymentPlanBean extends BaseBean {

    /**
     * Each amount starts as the string "0", so an unfilled row shows zero rather than null.
     */
    private String surplusMoney = "0";//剩余金额
    private String perMonthPrincipal = "0";//应还本金
    private String perMonthInterest = "0";//应还利息
    private String repaymentMoney = "0";//应还总额

    @Override
    protected void init(JSONObject item) {

    }


    public String getSurplusMoney() {
        return surplusMoney;
    }

    public void setSurplusMoney(String surplusMoney) {
        this.surplusMoney = surplusMoney;
    }

    public String getPerMonthPrincipal() {
        return perMonthPrincipal;
    }

    public void setPerMonthPrincipal(String perMonthPrincipal) {
        this.perMonthPrincipal = perMonthPrincipal;
    }

    public String getPerMonthInterest() {
        return perMonthInterest;
    }

    public void setPerMonthInterest(String perMonthInterest) {
        this.perMonthInterest = perMonthInterest;
    }

    public String getRepaymentMoney() {
        return repaymentMoney;
    }

    public void setRepaymentMoney(String repaymentMoney) {
        this.repaymentMoney = repaymentMoney;
    }
}
