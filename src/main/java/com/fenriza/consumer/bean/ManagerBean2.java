/*
 * A Serializable broker-order record that covers the same order fields as ManagerBean plus display
 * data such as appellation, nickname, statusText and a product list. It does not extend BaseBean
 * and has no init hook; every field starts at Java's default (null, 0 or 0.0) and changes only
 * through the setters. Flags and amounts are numeric here: isSelectedPlan, isShowAgainLoan and
 * orderStatus are ints and loan is a double, whereas ManagerBean keeps them as Strings. toString
 * prints every field.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.List;

public class ManagerBean2 implements Serializable {

    private String appellation;
    private String creditType;
    private String creditTypeTitle;
    /**
     * displaySaleName is kept separately from realName and nickname; nothing here chooses between
     * them.
     */
    private String displaySaleName;
    private String eaUserName;
    /**
     * An int, 0 until set; no range is checked.
     */
    private int hasComment;
    private String id;
    /**
     * isSelectedPlan and isShowAgainLoan are ints here, so code copying values from ManagerBean
     * must convert its "0"/"1" strings.
     */
    private int isSelectedPlan;
    private int isShowAgainLoan;
    /**
     * A double, so a value of 50000 prints as 50000.0 in toString, and fractional amounts are
     * kept; the unit is held in loanUnit.
     */
    private double loan;
    private String loanUnit;
    private String nickname;
    private String nodeName;
    private String orderId;
    /**
     * An int here, while ManagerBean.orderStatus is a String.
     */
    private int orderStatus;
    private String realName;
    private String saleHeadImgUrl;
    private String saleId;
    private int status;
    private String statusText;
    /**
     * Null until set; getProducts hands back the stored list itself, not a copy, so edits a caller
     * makes change this bean.
     */
    private List<String> products;//相似产品

    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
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

    public String getDisplaySaleName() {
        return displaySaleName;
    }

    public void setDisplaySaleName(String displaySaleName) {
        this.displaySaleName = displaySaleName;
    }

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }

    public int getHasComment() {
        return hasComment;
    }

    public void setHasComment(int hasComment) {
        this.hasComment = hasComment;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsSelectedPlan() {
        return isSelectedPlan;
    }

    public void setIsSelectedPlan(int isSelectedPlan) {
        this.isSelectedPlan = isSelectedPlan;
    }

    public int getIsShowAgainLoan() {
        return isShowAgainLoan;
    }

    public void setIsShowAgainLoan(int isShowAgainLoan) {
        this.isShowAgainLoan = isShowAgainLoan;
    }

    public double getLoan() {
        return loan;
    }

    public void setLoan(double loan) {
        this.loan = loan;
    }

    public String getLoanUnit() {
        return loanUnit;
    }

    public void setLoanUnit(String loanUnit) {
        this.loanUnit = loanUnit;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSaleHeadImgUrl() {
        return saleHeadImgUrl;
    }

    public void setSaleHeadImgUrl(String saleHeadImgUrl) {
        this.saleHeadImgUrl = saleHeadImgUrl;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public List<String> getProducts() {
        return products;
    }

    public void setProducts(List<String> products) {
        this.products = products;
    }

    /**
     * Builds one line that lists all 21 fields in declaration order; String fields are wrapped in
     * single quotes and numbers are not. A null String prints as 'null' inside the quotes.
     * products prints through List.toString, so a list of "A" and "B" becomes products=[A, B], and
     * an unset list gives products=null. Example: loan 50000.0 and status 10 give "...,
     * loan=50000.0, ..., status=10, ...".
     */
    @Override
    public String toString() {
        return "ManagerBean2{" +
                "appellation='" + appellation + '\'' +
                ", creditType='" + creditType + '\'' +
                ", creditTypeTitle='" + creditTypeTitle + '\'' +
                ", displaySaleName='" + displaySaleName + '\'' +
                ", eaUserName='" + eaUserName + '\'' +
                ", hasComment=" + hasComment +
                ", id='" + id + '\'' +
                ", isSelectedPlan=" + isSelectedPlan +
                ", isShowAgainLoan=" + isShowAgainLoan +
                ", loan=" + loan +
                ", loanUnit='" + loanUnit + '\'' +
                ", nickname='" + nickname + '\'' +
                ", nodeName='" + nodeName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", orderStatus=" + orderStatus +
                ", realName='" + realName + '\'' +
                ", saleHeadImgUrl='" + saleHeadImgUrl + '\'' +
                ", saleId='" + saleId + '\'' +
                ", status=" + status +
                ", statusText='" + statusText + '\'' +
                ", products=" + products +
                '}';
    }
}
