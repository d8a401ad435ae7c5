/*
 * Collects what is shown for one loan order: the order id and status flags, the names and avatars
 * of both sides, and amounts with separate unit strings. It also holds the product's terms as
 * from-to ranges of amount, interest rate and term. Status comes in two forms: orderSuccess and
 * hasComment are int flags, while processStatus is a string code. Checks therefore compare ints in
 * one case and strings in the other. No field is derived from another; the bean only stores what
 * is set.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 贷款产品详情
 */
public class LoanDetailBean implements Serializable {

    /**
     * A String, so order ids are matched with equals.
     */
    private String orderId;
    /**
     * Any value other than 1 counts as not disbursed, including the default 0 when the field is
     * never set.
     */
    private int orderSuccess;//1 放款成功
    /**
     * Defaults to 0 when absent, which reads as not yet reviewed.
     */
    private int hasComment;//1 已评价
    private String realName;//经理人
    private String name;//产品名称
    private String headImgUrl;
    private String oppositeHeadImgUrl;
    private String userRealName;
    /**
     * Amount and unit are stored apart: 5.0 with a unit string such as "万" reads as 50,000. The
     * bean does no scaling.
     */
    private double alreadyLoan;
    private String alreadyLoanUnit;
    /**
     * Uses the same value-plus-unit pair as alreadyLoan, so bring both to one unit before
     * comparing or subtracting them.
     */
    private double needLoan;
    private String needLoanUnit;
    /**
     * A double with no unit field of its own, unlike alreadyLoan and needLoan.
     */
    private double demandLoan;//申请贷款额度
    private String productImg;
    private String replaceName;
    /**
     * An int code compared with 2. creditTypeName carries the display text, so the code need not
     * be mapped to words here.
     */
    private int creditType;//2 信用贷
    private String creditTypeName;
    private String funderLogo;
    /**
     * The lower bound of the amount range sits in loanFrom and the upper bound in loanTo. Both are
     * strings that are never parsed here.
     */
    private String loanFrom;
    private String loanTo;
    /**
     * The rate range uses the same from/to string pair, with no percent sign or scaling added by
     * the bean.
     */
    private String interestRateFrom;
    private String interestRateTo;
    /**
     * A single rate rather than a range; its explanatory text is kept separately in
     * serviceFeeRateExplain.
     */
    private String serviceFeeRate;
    private String creditLimitFrom;//月
    /**
     * The upper end of the term range, in the same unit as creditLimitFrom; "3" to "36" spans
     * three to thirty-six.
     */
    private String creditLimitTo;
    /**
     * One string per repayment method; it is null until set, and the getter returns the stored
     * list itself.
     */
    private List<String> paymentTypeList;//还款方式
    private String remark;
    private String serviceFeeRateExplain;
    private String extraCharge;
    /**
     * A String code, so test it with equals("1") rather than ==. Unlike orderSuccess, it also
     * tells the cancelled case apart.
     */
    private String processStatus;//0 未放款 1 已放款 6 已取消

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderSuccess() {
        return orderSuccess;
    }

    public void setOrderSuccess(int orderSuccess) {
        this.orderSuccess = orderSuccess;
    }

    public int getHasComment() {
        return hasComment;
    }

    public void setHasComment(int hasComment) {
        this.hasComment = hasComment;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getOppositeHeadImgUrl() {
        return oppositeHeadImgUrl;
    }

    public void setOppositeHeadImgUrl(String oppositeHeadImgUrl) {
        this.oppositeHeadImgUrl = oppositeHeadImgUrl;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public void setUserRealName(String userRealName) {
        this.userRealName = userRealName;
    }

    public double getAlreadyLoan() {
        return alreadyLoan;
    }

    public void setAlreadyLoan(double alreadyLoan) {
        this.alreadyLoan = alreadyLoan;
    }

    public String getAlreadyLoanUnit() {
        return alreadyLoanUnit;
    }

    public void setAlreadyLoanUnit(String alreadyLoanUnit) {
        this.alreadyLoanUnit = alreadyLoanUnit;
    }

    public double getNeedLoan() {
        return needLoan;
    }

    public void setNeedLoan(double needLoan) {
        this.needLoan = needLoan;
    }

    public String getNeedLoanUnit() {
        return needLoanUnit;
    }

    public void setNeedLoanUnit(String needLoanUnit) {
        this.needLoanUnit = needLoanUnit;
    }

    public double getDemandLoan() {
        return demandLoan;
    }

    public void setDemandLoan(double demandLoan) {
        this.demandLoan = demandLoan;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getReplaceName() {
        return replaceName;
    }

    public void setReplaceName(String replaceName) {
        this.replaceName = replaceName;
    }

    public int getCreditType() {
        return creditType;
    }

    public void setCreditType(int creditType) {
        this.creditType = creditType;
    }

    public String getCreditTypeName() {
        return creditTypeName;
    }

    public void setCreditTypeName(String creditTypeName) {
        this.creditTypeName = creditTypeName;
    }

    public String getFunderLogo() {
        return funderLogo;
    }

    public void setFunderLogo(String funderLogo) {
        this.funderLogo = funderLogo;
    }

    public String getLoanFrom() {
        return loanFrom;
    }

    public void setLoanFrom(String loanFrom) {
        this.loanFrom = loanFrom;
    }

    public String getLoanTo() {
        return loanTo;
    }

    public void setLoanTo(String loanTo) {
        this.loanTo = loanTo;
    }

    public String getInterestRateFrom() {
        return interestRateFrom;
    }

    public void setInterestRateFrom(String interestRateFrom) {
        this.interestRateFrom = interestRateFrom;
    }

    public String getInterestRateTo() {
        return interestRateTo;
    }

    public void setInterestRateTo(String interestRateTo) {
        this.interestRateTo = interestRateTo;
    }

    public String getServiceFeeRate() {
        return serviceFeeRate;
    }

    public void setServiceFeeRate(String serviceFeeRate) {
        this.serviceFeeRate = serviceFeeRate;
    }

    public String getCreditLimitFrom() {
        return creditLimitFrom;
    }

    public void setCreditLimitFrom(String creditLimitFrom) {
        this.creditLimitFrom = creditLimitFrom;
    }

    public String getCreditLimitTo() {
        return creditLimitTo;
    }

    public void setCreditLimitTo(String creditLimitTo) {
        this.creditLimitTo = creditLimitTo;
    }

    public List<String> getPaymentTypeList() {
        return paymentTypeList;
    }

    public void setPaymentTypeList(List<String> paymentTypeList) {
        this.paymentTypeList = paymentTypeList;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getServiceFeeRateExplain() {
        return serviceFeeRateExplain;
    }

    public void setServiceFeeRateExplain(String serviceFeeRateExplain) {
        this.serviceFeeRateExplain = serviceFeeRateExplain;
    }

    public String getExtraCharge() {
        return extraCharge;
    }

    public void setExtraCharge(String extraCharge) {
        this.extraCharge = extraCharge;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }
}
