/*
 * Carries a service-fee quote together with the coupon that may reduce it. It holds the fee
 * amounts before and after the discount, the coupon's percentage, cap and minimum-price settings,
 * the product and fee-type labels, the loan count and whether the current order is the main one.
 * It only stores these values and works out no discount, so keeping actualFee, discountAmount and
 * finalFee consistent is up to whatever fills the bean. Unset fields read as 0, 0.0, false or
 * null.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class ServiceFeeBean extends BaseBean {

    /**
     * 可抵扣的券优惠金额：
     * 如果是固定优惠就是可以使用的固定金额，
     * 如果是可折扣券就是优惠金额,
     */
    private double actualFee;

    /**
     * 完成贷款笔数：只统计完成支用笔数,
     */
    private long completedLoan;

    /**
     * 信贷类型：汽车贷款/房天贷款/信用贷款,
     */
    private String creditType;

    /**
     * 折扣后金额：可抵扣的券优惠之后的价格,
     */
    private double discountAmount;

    /**
     * 是否有优惠券：'是'/'否',
     */
    private String existCoupons;

    /**
     * 最终折扣后服务费,
     */
    private double finalFee;
    /**
     * 当前是否是主订单:true/false,
     */
    private boolean masterOrderUse;
    /**
     * 优惠折扣：如果是可折扣券就说优惠百分比,
     */
    private int percentOff;
    /**
     * 可使用的最低价格（可抵扣）：如果是可折扣券就是固定金额，如果是固定优惠券就是为0表示无限制,
     */
    private int priceAvailable;
    /**
     * 固定优惠金额：如果是固定优惠券就说固定的优惠金额，如果是可折扣券就说优惠封顶的金额,
     */
    private int priceOff;

    /**
     * 服务费产品名,
     */
    private String productName;

    /**
     * 当前比例,
     */
    private double ratio;

    /**
     * 服务费类型：1.固定服务费 2.利率区间服务费 3.特殊产品服务费,
     */
    private String serviceFeeType;


    /**
     * Two setCompletedLoan overloads exist. Java binds an int argument to the int version below
     * and a long argument to this one, and both write the same long field.
     */
    public void setCompletedLoan(long completedLoan) {
        this.completedLoan = completedLoan;
    }

    public boolean isMasterOrderUse() {
        return masterOrderUse;
    }

    public void setMasterOrderUse(boolean masterOrderUse) {
        this.masterOrderUse = masterOrderUse;
    }

    public double getActualFee() {
        return actualFee;
    }

    public void setActualFee(double actualFee) {
        this.actualFee = actualFee;
    }

    public long getCompletedLoan() {
        return completedLoan;
    }

    /**
     * The int is widened to long without loss, so a value like 7 is stored as 7L, just as the long
     * overload would store it.
     */
    public void setCompletedLoan(int completedLoan) {
        this.completedLoan = completedLoan;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    /**
     * Coupon presence is kept as the text flag described on the field, not as a boolean, so
     * callers must compare the string themselves.
     */
    public String getExistCoupons() {
        return existCoupons;
    }

    public void setExistCoupons(String existCoupons) {
        this.existCoupons = existCoupons;
    }

    public double getFinalFee() {
        return finalFee;
    }

    public void setFinalFee(double finalFee) {
        this.finalFee = finalFee;
    }

    public int getPercentOff() {
        return percentOff;
    }

    public void setPercentOff(int percentOff) {
        this.percentOff = percentOff;
    }

    /**
     * The minimum usable price, the cap and the percentage are whole numbers, unlike the double
     * fee amounts, so fractional values cannot be stored in them.
     */
    public int getPriceAvailable() {
        return priceAvailable;
    }

    public void setPriceAvailable(int priceAvailable) {
        this.priceAvailable = priceAvailable;
    }

    public int getPriceOff() {
        return priceOff;
    }

    public void setPriceOff(int priceOff) {
        this.priceOff = priceOff;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }

    public String getServiceFeeType() {
        return serviceFeeType;
    }

    public void setServiceFeeType(String serviceFeeType) {
        this.serviceFeeType = serviceFeeType;
    }

    @Override
    protected void init(JSONObject item) {
    }
}
