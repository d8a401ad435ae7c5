/*
 * Plain holder for one broker's loan-order details: credit type, amount and unit, order and broker
 * ids, names and flags. The init hook ignores its JSON, so values arrive only through the setters.
 * Most String fields start as "" rather than null, but saleHeadImgUrl and saleId start as null.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class ManagerBean extends BaseBean {
    private String creditType = "";//贷款类型编码
    private String creditTypeTitle = "";
    private String loan = "";//贷款金额
    private String loanUnit = "";//贷款单位
    private String orderId = "";
    private String orderStatus = "";
    private String eaUserName = "";//当前经纪人用户名
    private String nodeName = "";

    /**
     * These saleId and saleHeadImgUrl accessors sit above their field declarations; Java allows
     * this, and the fields are declared further down.
     */
    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getSaleHeadImgUrl() {
        return saleHeadImgUrl;
    }

    public void setSaleHeadImgUrl(String saleHeadImgUrl) {
        this.saleHeadImgUrl = saleHeadImgUrl;
    }

    private String realName = "";//当前经纪人真实姓名
    /**
     * The flag is kept as a String, so it must be compared as the text "0" or "1"; the default "1"
     * means no plan is chosen until a value is set.
     */
    private String isSelectedPlan = "1";//该经纪人是否选定贷款计划:0==选择,1==未选择
    /**
     * Also a String flag, defaulting to "1", the "cannot" value in the note.
     */
    private String isShowAgainLoan = "1";//该经纪人是否重复订单:0==能,1==不能
    /**
     * An int with no initialiser, so it is 0 until set; 0 is not one of the states listed in the
     * note.
     */
    private int status;//当前经纪人订单状态:10==已分配,等待联系顾客;
    /**
     * Unlike the other String fields, these have no initialiser and stay null until set.
     */
    private String saleHeadImgUrl;//头像
    private String saleId;//经纪人id;

    public String getIsShowAgainLoan() {
        return isShowAgainLoan;
    }

    public void setIsShowAgainLoan(String isShowAgainLoan) {
        this.isShowAgainLoan = isShowAgainLoan;
    }

    /**
     * Does nothing with the JSON it receives.
     */
    @Override
    protected void init(JSONObject jSon) {

    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIsSelectedPlan() {
        return isSelectedPlan;
    }

    public void setIsSelectedPlan(String isSelectedPlan) {
        this.isSelectedPlan = isSelectedPlan;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public String getCreditTypeTitle() {
        return creditTypeTitle;
    }

    public void setCreditTypeTitle(String creditTypeTitle) {
        this.creditTypeTitle = creditTypeTitle;
    }

    public String getLoan() {
        return loan;
    }

    public void setLoan(String loan) {
        this.loan = loan;
    }

    public String getLoanUnit() {
        return loanUnit;
    }

    public void setLoanUnit(String loanUnit) {
        this.loanUnit = loanUnit;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }
}
