package com.peldetra.modulebase.weight.view;

import java.util.ArrayList;

/**
 * 省/市/区 一级区域, arrayList 为其下一级区域(区县没有下一级)
 * <p>
 * 对应 assets/region.json: [{"name": "广东省", "arrayList": [{"name": "深圳市", "arrayList": [{"name": "南山区"}]}]}]
 */
public class DistrictBean {

    /**
     * Both fields start non-null, so an entry with no name or no arrayList reads as "" and an
     * empty list rather than null.
     */
    private String name = "";
    /**
     * A district with no lower level keeps this empty list, so callers can test isEmpty() without
     * a null check.
     */
    private ArrayList<DistrictBean> arrayList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public ArrayList<DistrictBean> getArrayList() {
        return arrayList;
    }
}
