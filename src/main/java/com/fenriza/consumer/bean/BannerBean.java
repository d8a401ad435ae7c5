/*
 * Holds one carousel image as an int image resource id, set at construction and changeable
 * afterwards through the setter.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 本地轮播图
 */
public class BannerBean implements Serializable {

    public BannerBean(int resId) {
        this.resId = resId;
    }

    private int resId;//图片资源

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
