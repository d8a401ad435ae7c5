/*
 * Marks one nearby manager on a map with latitude, longitude, a name and a sex code.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 附近的经理人(地图标记)
 */
public class NearManagerBean implements Serializable {

    /**
     * Latitude and longitude are separate doubles here, while the center string in
     * ChoiceOpenCityBean packs both with longitude first.
     */
    private double latitude;
    private double longitude;
    private String name;
    /**
     * A String, not an int, so compare it with equals("0").
     */
    private String sex;//0 女

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
