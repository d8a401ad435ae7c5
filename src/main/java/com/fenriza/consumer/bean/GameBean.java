/*
 * Describes one downloadable mini-game. It holds two int image resource ids for the dialog and the
 * list, an install package URL, a name, a size label and a package name. All of these are supplied
 * together through the constructor.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 小游戏
 */
public class GameBean implements Serializable {

    /**
     * Argument order matters: resId is first and gameImg fifth, both ints, so swapping them
     * compiles but shows the wrong image. The same goes for name and small, which are both
     * Strings.
     */
    public GameBean(int resId, String gameUrl, String name, String small, int gameImg, String packageName) {
        this.resId = resId;
        this.gameUrl = gameUrl;
        this.name = name;
        this.small = small;
        this.gameImg = gameImg;
        this.packageName = packageName;
    }

    private int resId;//弹窗里的图标
    private String gameUrl;//安装包地址
    private String name;
    /**
     * A display string, not a byte count, so no unit conversion happens here.
     */
    private String small;//安装包大小
    private int gameImg;//列表图片
    private String packageName;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public int getGameImg() {
        return gameImg;
    }

    public void setGameImg(int gameImg) {
        this.gameImg = gameImg;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
