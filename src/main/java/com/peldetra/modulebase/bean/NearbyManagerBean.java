/*
 * Display model for one customer manager: identity, avatar, profile numbers, distance, chat flags
 * and the IM account name, read and written through plain getters and setters. Every string field
 * starts non-null, with counts and measures defaulting to "0" and the flags to false, so a partly
 * filled instance can be shown without null checks.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * 附近/本地城市的客户经理. 匹配结果列表进入经理详情时也把所需字段复制到这里
 */
public class NearbyManagerBean extends BaseBean {

    private String id = "";//经理用户ID
    private String realName = "";//真实姓名
    private String nickname = "";//昵称
    private String headImgUrl = "";//头像
    /**
     * Kept as text, so compare it with string equals against "0" or "1", not as an integer.
     */
    private String sex = "0";//0-女性 1-男性
    /**
     * Age, experience, order count and distance are all strings defaulting to "0", so a manager
     * with no data shows 0 rather than an empty value; callers parse them when they need numbers.
     */
    private String age = "0";//年龄
    private String workExp = "0";//从业经验(年)
    private String orderCount = "0";//已成交订单数
    private String distance = "0";//距离
    private boolean chatState;//是否已建立聊天
    private boolean couldChat;//是否可以聊天
    private boolean sayHi;//是否打招呼了
    private String eaUserName = "";//IM账号
    private String orderId = "";

    @Override
    protected void init(JSONObject jSon) {
    }

    public String getId() {
        return id;
    }

    /**
     * Setters store the value as passed, including null, which would undo the non-null defaults
     * the getters otherwise return.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getWorkExp() {
        return workExp;
    }

    public void setWorkExp(String workExp) {
        this.workExp = workExp;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public boolean isChatState() {
        return chatState;
    }

    public void setChatState(boolean chatState) {
        this.chatState = chatState;
    }

    public boolean isCouldChat() {
        return couldChat;
    }

    public void setSayHi(boolean sayHi) {
        this.sayHi = sayHi;
    }

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }

    public String getOrderId() {
        return orderId;
    }
}
