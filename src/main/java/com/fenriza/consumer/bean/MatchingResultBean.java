/*
 * Holds one matched broker entry for display: age, distance, avatar, ids, names, greeting and chat
 * flags, sex, experience and order count. Numbers are kept as Strings with "0" defaults and text
 * fields default to "" or a placeholder nickname, so getters do not return null unless a setter
 * passes null. init ignores its JSON.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class MatchingResultBean extends BaseBean {
    /**
     * age, distance, workExp and orderCount are text, so callers must parse them before comparing
     * them or doing arithmetic.
     */
    private String age = "0";//年龄
    private String distance = "0";//距离
    private String headImgUrl = "";//头像
    private String id = "";//ID
    private String realName = "";//真实姓名
    /**
     * Unlike the other text fields, this default is a non-empty placeholder rather than "".
     */
    private String nickname = "未知";//匹配经纪人昵称
    private boolean sayHi = false;//是否打招呼了.
    private String sex = "0";//0-女性 1-男性
    private String workExp = "0";//工作经验.
    private String orderCount="0";
    private String eaUserName = "";
    private String orderPreId = "";
    /**
     * No initialiser, so false until setChatState is called.
     */
    private boolean chatState;

    public boolean isChatState() {
        return chatState;
    }

    public void setChatState(boolean chatState) {
        this.chatState = chatState;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getOrderPreId() {
        return orderPreId;
    }

    public void setOrderPreId(String orderPreId) {
        this.orderPreId = orderPreId;
    }

    @Override
    protected void init(JSONObject jSon) {

    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isSayHi() {
        return sayHi;
    }

    public void setSayHi(boolean sayHi) {
        this.sayHi = sayHi;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * The accessor names use work_exp while the field is workExp; callers must use these names,
     * and the setter writes workExp.
     */
    public String getWork_exp() {
        return workExp;
    }

    public void setWork_exp(String work_exp) {
        this.workExp = work_exp;
    }

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }
}
