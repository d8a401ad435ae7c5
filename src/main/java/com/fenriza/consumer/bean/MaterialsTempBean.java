/*
 * Records one image waiting to be submitted, located by its material's sort value and its position
 * under that material, with an optional material id.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 待提交的材料图片: 图片地址, 材料排序, 在该材料下的位置, 材料id
 */
public class MaterialsTempBean implements Serializable {

    public MaterialsTempBean(String url, int sort, int position) {
        this.url = url;
        this.sort = sort;
        this.position = position;
    }

    /**
     * Delegates to the three-argument constructor, so id stays null whenever the shorter one is
     * used.
     */
    public MaterialsTempBean(String url, int sort, int position, String id) {
        this(url, sort, position);
        this.id = id;
    }

    private String url;
    private int sort;
    /**
     * For example, sort 2 with position 0 names the first image of the material whose sort is 2.
     */
    private int position;
    private String id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
