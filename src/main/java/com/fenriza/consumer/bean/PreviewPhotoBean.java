/*
 * Serializable description of one image in a preview: its name and url, its position, and the
 * count in maxSize.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 预览的图片
 */
public class PreviewPhotoBean implements Serializable {

    private String name;
    private String url;
    private int index;//从1开始
    /**
     * Stored as given; nothing here checks that index stays between 1 and maxSize.
     */
    private int maxSize;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }
}
