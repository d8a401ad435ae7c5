/*
 * Holds the signed-in user's profile, credentials and per-section status flags as strings with
 * getters and setters. Most fields default to an empty string or "0", while realName, idCard and
 * shareCode start as null. getPhone falls back to username and stores that value, and toString
 * prints every field.
 */
package com.peldetra.modulebase.bean;

import android.text.TextUtils;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class UserInfoBean extends BaseBean {

    /**
     * Fixed serialization version id. Changing it makes instances serialized under the old id fail
     * to deserialize.
     */
    public static final long serialVersionUID = 3611224074993323709L;
    private String shareCode; //我的分享码

    /**
     * shareCode has no initial value, so this returns null until setShareCode runs.
     */
    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    /**
     * Returns "" by default, not null. The field's documented codes are "0" and "1", so compare
     * the result as text.
     */
    public String getUserType() {
        return userType;
    }

    /**
     * realName and idCard are declared below and start as null, unlike most other strings in this
     * class.
     */
    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    private String realName;
    private String idCard;
    /**
     * 用户类型(0 普通用户 1:马甲用户)
     */
    private String userType = "";
    /**
     * Defaults to an empty string, so getOrderId never returns null unless null is set.
     */
    private String orderId = "";

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Empty, so nothing is read from the JSON object here.
     */
    @Override
    protected void init(JSONObject jSon) {

    }

    /**
     * Declaring fields after methods has no effect in Java. These initialisers run once the
     * BaseBean constructor returns.
     */
    private String password = "";
    private String access_token = "";
    /**
     * All five status fields and isSetPassword start as "0", and sex below starts as "1".
     */
    private String assetInfoStatus = "0";
    private String auditStatus = "0";
    private String baseInfoStatus = "0";
    private String creditInfoStatus = "0";
    private String loanInfoStatus = "0";
    private String fromType = "";
    private String headImgUrl = "";
    private String nickname = "";
    private String phone = "";
    private String sex = "1";
    private String userId  = "";
    private String username = "";
    private String isSetPassword = "0";
    private String eaUserName = "";
    private String eaPwd = "";

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }

    public String getEaPwd() {
        return eaPwd;
    }

    public void setEaPwd(String eaPwd) {
        this.eaPwd = eaPwd;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Falls back lazily and writes the fallback back into the field. With phone "" and username
     * "abc", the first call sets phone to "abc" and returns it. If username is also empty or null,
     * that value is returned.
     */
    public String getPhone(){
        if (TextUtils.isEmpty(this.phone)){
            this.phone = username;
        }
        return phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Setting "" or null here re-enables the username fallback on the next getPhone call.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAssetInfoStatus() {
        return assetInfoStatus;
    }

    public void setAssetInfoStatus(String assetInfoStatus) {
        this.assetInfoStatus = assetInfoStatus;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getBaseInfoStatus() {
        return baseInfoStatus;
    }

    public void setBaseInfoStatus(String baseInfoStatus) {
        this.baseInfoStatus = baseInfoStatus;
    }

    public String getCreditInfoStatus() {
        return creditInfoStatus;
    }

    public void setCreditInfoStatus(String creditInfoStatus) {
        this.creditInfoStatus = creditInfoStatus;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getIsSetPassword() {
        return isSetPassword;
    }

    public void setIsSetPassword(String isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public String getLoanInfoStatus() {
        return loanInfoStatus;
    }

    public void setLoanInfoStatus(String loanInfoStatus) {
        this.loanInfoStatus = loanInfoStatus;
    }

    /**
     * Prints every field verbatim, including password, access_token and eaPwd. Null fields appear
     * as the text null inside the quotes, e.g. idCard='null'. phone is printed as stored, so it
     * shows the fallback only after getPhone has run.
     */
    @Override
    public String toString() {
        return "UserInfoBean{" +
                "password='" + password + '\'' +
                ", access_token='" + access_token + '\'' +
                ", assetInfoStatus='" + assetInfoStatus + '\'' +
                ", auditStatus='" + auditStatus + '\'' +
                ", baseInfoStatus='" + baseInfoStatus + '\'' +
                ", creditInfoStatus='" + creditInfoStatus + '\'' +
                ", loanInfoStatus='" + loanInfoStatus + '\'' +
                ", fromType='" + fromType + '\'' +
                ", headImgUrl='" + headImgUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", phone='" + phone + '\'' +
                ", sex='" + sex + '\'' +
                ", userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", isSetPassword='" + isSetPassword + '\'' +
                ", eaUserName='" + eaUserName + '\'' +
                ", eaPwd='" + eaPwd + '\'' +
                ", orderId='" + orderId + '\'' +
                ", userType='" + userType + '\'' +
                ", realName='" + realName + '\'' +
                ", idCard='" + idCard + '\'' +
                ", shareCode='" + shareCode + '\'' +
                '}';
    }
}
