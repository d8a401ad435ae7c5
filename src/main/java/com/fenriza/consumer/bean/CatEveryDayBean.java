/*
 * Describes one daily cat-food task: the display name, note and image URL, plus three int
 * counters. The counters are the reward per completion, completions so far and the daily cap. It
 * is a plain mutable holder that checks nothing between them.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 每日猫粮任务
 */
public class CatEveryDayBean implements Serializable {

    private String imgUrl;
    private String name;
    private String note;
    private int addNumber;//可得猫粮
    private int index;//已完成次数
    /**
     * Read together with index: index 3 and maxValue 5 leaves two completions for today. Nothing
     * here keeps index at or below this cap.
     */
    private int maxValue;//每日上限

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getAddNumber() {
        return addNumber;
    }

    public void setAddNumber(int addNumber) {
        this.addNumber = addNumber;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
