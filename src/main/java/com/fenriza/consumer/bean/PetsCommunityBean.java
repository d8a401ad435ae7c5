/*
 * Serializable pair of an int resId and a title, both set by the only constructor and replaceable
 * later through setters; there is no no-argument constructor.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 萌宠专题
 */
public class PetsCommunityBean implements Serializable {

    public PetsCommunityBean(int resId, String title) {
        this.resId = resId;
        this.title = title;
    }

    private int resId;
    private String title;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
