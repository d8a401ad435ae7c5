/*
 * Describes one material category by id and name, with an int sort key that callers may order by;
 * the bean itself sorts nothing.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 资料分类
 */
public class MaterialDataTitleBean implements Serializable {

    private String id;
    private String name;
    private int sort;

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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
