/*
 * Forms one node of a selectable option tree. Each node has an id, a name, a code, a selected flag
 * and children of the same type, so nesting can go to any depth.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资料选项(树): 顶层为问题, children 为选项, 选项下还可有子问题
 */
public class DictBean implements Serializable {

    private String id;
    private String name;
    private String code;
    /**
     * Per-node state: setting it on one node changes no parent, sibling or child.
     */
    private boolean selected;
    /**
     * Null at a node whose children were never set, so a walk over the tree must stop on null as
     * well as on an empty list.
     */
    private ArrayList<DictBean> children;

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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public ArrayList<DictBean> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<DictBean> children) {
        this.children = children;
    }
}
