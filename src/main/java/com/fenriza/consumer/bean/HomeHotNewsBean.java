/*
 * Holds one hot-news headline as an id and its title text, both Strings.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 热点新闻标题
 */
public class HomeHotNewsBean implements Serializable {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
