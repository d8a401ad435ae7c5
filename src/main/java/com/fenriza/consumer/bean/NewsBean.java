/*
 * Serializable holder for one news item: a title, its content text and an image string, each read
 * and written through a plain getter and setter with no checks or defaults.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 资讯
 */
public class NewsBean implements Serializable {

    private String title;
    private String content;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
