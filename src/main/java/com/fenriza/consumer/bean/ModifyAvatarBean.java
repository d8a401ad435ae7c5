/*
 * Pairs a preset avatar's image with a display name and the file name to save it under, all three
 * set at construction.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 预置头像
 */
public class ModifyAvatarBean implements Serializable {

    public ModifyAvatarBean(String name, int url, String nickName) {
        this.name = name;
        this.url = url;
        this.nickName = nickName;
    }

    private String name;
    /**
     * An int resource id, not a URL string, despite the name.
     */
    private int url;//头像图片资源
    private String nickName;//保存的文件名

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getUrl() {
        return url;
    }

    public void setUrl(int url) {
        this.url = url;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
