/*
 * Wraps the reply to the coordinate upload; areaName starts as an empty string, so a caller using
 * it as a title gets "" instead of null when the reply carried none.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * 上传用户坐标(addLocation)的返回结果
 */
public class IndexLocationBean extends BaseBean {

    /**
     * 当前区域名称, 用作首页标题
     */
    private String areaName = "";

    @Override
    protected void init(JSONObject jSon) {
    }

    public String getAreaName() {
        return areaName;
    }
}
