/*
 * Describes one home-screen entry as an int image resource id paired with its label, both given to
 * the constructor.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 首页入口
 */
public class HomeBean implements Serializable {

    public HomeBean(int resId, String name) {
        this.resId = resId;
        this.name = name;
    }

    private int resId;
    private String name;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
