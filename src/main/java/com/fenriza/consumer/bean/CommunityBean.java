/*
 * Holds one community post: the author's name and avatar URL, the text, the creation time, the
 * like count and the attached image URLs. Every field is a String, including the numeric ones.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 社区动态
 */
public class CommunityBean implements Serializable {

    private String id;
    private String name;
    private String headUrl;
    private String communityShow;//内容
    /**
     * Milliseconds kept as text, so callers parse it, e.g. with Long.parseLong, before formatting.
     * A null or non-numeric value makes that parse throw.
     */
    private String createTime;//毫秒
    /**
     * A String rather than an int, so a local like has to be parsed, incremented and formatted
     * back.
     */
    private String num;//点赞数
    /**
     * Several images share one string: "a.jpg,b.jpg" splits on the comma into two URLs.
     */
    private String showUrl;//图片,逗号分隔

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCommunityShow() {
        return communityShow;
    }

    public void setCommunityShow(String communityShow) {
        this.communityShow = communityShow;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }
}
