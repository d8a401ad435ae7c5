/*
 * Holds the state of a user's latest loan order as plain fields with getters and setters. Amounts,
 * ids and flags are kept mostly as strings, while status, successTips and hasMaterialImg are ints
 * whose meanings are listed on their fields.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class OrderStateBean extends BaseBean {

    /**
     * 用户真实姓名
     */
    private String realName;
    /**
     * 用户称谓
     */
    private String appellation;
    /**
     * 当前区划代么
     */
    private String cityCode;
    /**
     * 征信类型
     */
    private String creditType;
    /**
     * 征信类型名称
     */
    private String creditTypeName;
    /**
     * 经济人用户名
     */
    private String eaUserName;
    /**
     * 是否上线城市
     */
    private boolean hasLocalCity;
    /**
     * 最新订单编码
     */
    private String lastOrderId;
    /**
     * 借款金额数量
     */
    private String loan;
    /**
     * 借款金额单位
     */
    private String loanUnit;
    /**
     * 贷款用途 id
     */
    private String loansAreUsedFor;
    /**
     * 订单编码
     */
    private String orderId;
    /**
     * 订单状态 （0:未支付 1进行中 2成功 3失败 4驳回 5撤回 6废弃）
     */
    private int status = -1;
    /**
     * An id kept as text like the other ids here, and null until set.
     */
    private String typeId;
    /**
     * 贷款用途 名称
     */
    private String typeName;
    /**
     * 是否首次申请
     */
    private String firstIn;
    /**
     * 分享专员弹窗场景的订单编号
     */
    private String popUpOrderId;
    /**
     * 经济人ID
     */
    private String saleId;
    /**
     * 是否弹出成功弹窗（0不弹 1弹出）
     */
    private int successTips;
    /**
     * 是否有上传资料图片（1是 0不是）
     */
    private int hasMaterialImg;


    public String getAppellation() {
        return appellation;
    }

    public void setAppellation(String appellation) {
        this.appellation = appellation;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCreditType() {
        return creditType;
    }

    public void setCreditType(String creditType) {
        this.creditType = creditType;
    }

    public String getCreditTypeName() {
        return creditTypeName;
    }

    public void setCreditTypeName(String creditTypeName) {
        this.creditTypeName = creditTypeName;
    }

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }

    /**
     * A primitive boolean, so it reads false until setHasLocalCity runs.
     */
    public boolean isHasLocalCity() {
        return hasLocalCity;
    }

    public void setHasLocalCity(boolean hasLocalCity) {
        this.hasLocalCity = hasLocalCity;
    }

    public String getLastOrderId() {
        return lastOrderId;
    }

    public void setLastOrderId(String lastOrderId) {
        this.lastOrderId = lastOrderId;
    }

    /**
     * The amount is text and carries no unit. getLoanUnit supplies the unit separately, so both
     * are needed to show the full amount.
     */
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

    /**
     * Holds the purpose id as text, while typeName holds the purpose's display name.
     */
    public String getLoansAreUsedFor() {
        return loansAreUsedFor;
    }

    public void setLoansAreUsedFor(String loansAreUsedFor) {
        this.loansAreUsedFor = loansAreUsedFor;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Starts at -1, outside the documented codes 0 to 6, so -1 means no status has been set yet.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * firstIn is a String rather than a boolean, so its flag value has to be compared as text.
     */
    public String getFirstIn() {
        return firstIn;
    }

    public void setFirstIn(String firstIn) {
        this.firstIn = firstIn;
    }

    /**
     * Separate from orderId and lastOrderId, and null until set.
     */
    public String getPopUpOrderId() {
        return popUpOrderId;
    }

    public void setPopUpOrderId(String popUpOrderId) {
        this.popUpOrderId = popUpOrderId;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    /**
     * Reads 0 until set, which by the field's codes means no success popup.
     */
    public int getSuccessTips() {
        return successTips;
    }

    public void setSuccessTips(int successTips) {
        this.successTips = successTips;
    }

    /**
     * Reads 0 until set, which by the field's codes means no uploaded material images.
     */
    public int getHasMaterialImg() {
        return hasMaterialImg;
    }

    public void setHasMaterialImg(int hasMaterialImg) {
        this.hasMaterialImg = hasMaterialImg;
    }

    /**
     * Left empty, so this class reads nothing from the JSON object it is given.
     */
    @Override
    protected void init(JSONObject jSon) {

    }
}
