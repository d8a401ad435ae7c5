/*
 * Plain mutable record with one field per column of CityInfoUtil's table: id, user, city code,
 * area id, region name and address. CityInfoUtil fills it from a query row and writes it back on
 * insert or update. Unlike the beans, it is not Serializable.
 */
package com.fenriza.consumer.room;

/**
 * 用户在某个城市选定的区和详细地址(本地保存), one record per user and city. An id of 0 means
 * the record has not been stored yet.
 */
public class CityInfoBean {

    /**
     * Set from the row id by a lookup or a successful insert; updateCityInfo picks its row by this
     * value, so it has to hold a stored id before an update.
     */
    private long id;
    private String userId;
    private String cityCode;
    private int areaId;
    private String regionName;
    private String address;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
