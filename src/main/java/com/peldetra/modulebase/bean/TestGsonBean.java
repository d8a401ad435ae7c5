/*
 * Test model shaped for Gson, which fills the private fields by name from JSON; only the casts
 * list is exposed, and it stays null when the JSON has no casts key.
 */
package com.peldetra.modulebase.bean;

import java.util.ArrayList;

/**
 * Gson 解析测试数据(测试页面用)
 */
public class TestGsonBean {

    private String verName;
    private String force;
    private String url;
    private String verCode;
    private String info;
    private String title;
    private ArrayList<CastsBean> casts;

    public ArrayList<CastsBean> getCasts() {
        return casts;
    }

    public static class CastsBean {
        private String alt;
        private String name;
        private String id;
    }
}
