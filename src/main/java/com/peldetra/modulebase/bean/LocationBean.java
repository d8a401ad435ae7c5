/*
 * Plain holder for one user position: coordinates, address, city and area codes and the time it
 * was taken, filled through setters from a location fix or a chosen city. String fields start as
 * empty strings and the numbers as zero, so a fresh instance never returns null from its getters.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * 用户定位信息, 由定位结果或选择的城市生成, 按用户保存在本地
 */
public class LocationBean extends BaseBean {

    /**
     * 纬度
     */
    private double latitude;
    /**
     * 经度
     */
    private double longitude;
    /**
     * 城市名称
     */
    private String cityName = "";
    /**
     * 详细地址
     */
    private String address = "";
    /**
     * 城市编码
     */
    private String cityCode = "";
    /**
     * 区域编码
     */
    private String adCode = "";
    /**
     * 定位时间
     */
    private long updateTime;

    @Override
    protected void init(JSONObject jSon) {
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Stored exactly as given; no range check is made on latitude or longitude.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
