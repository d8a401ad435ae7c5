/*
 * Lists the open cities, or the districts of one city. Each entry has an area name, a city code, a
 * numeric id, a centre point and a slot for a located address.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 已开通城市(或城市的区)
 */
public class ChoiceOpenCityBean implements Serializable {

    private List<ListOpenCityBean> listOpenCity;

    public List<ListOpenCityBean> getListOpenCity() {
        return listOpenCity;
    }

    public void setListOpenCity(List<ListOpenCityBean> listOpenCity) {
        this.listOpenCity = listOpenCity;
    }

    public static class ListOpenCityBean implements Serializable {

        private String areaName;
        /**
         * A String, so any leading zeros in the code are kept; compare it with equals.
         */
        private String cityCode;
        /**
         * A plain int that reads 0 when never set.
         */
        private int areaId;
        /**
         * Both coordinates share one string with longitude first, e.g. "116.40,39.90". Readers
         * split on the comma and parse each half; nothing here checks the format.
         */
        private String center;//"经度,纬度"
        /**
         * Lives on the same entry as the area fields, so one object can carry both the chosen area
         * and the located street address.
         */
        private String address;//定位到的详细地址

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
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

        public String getCenter() {
            return center;
        }

        public void setCenter(String center) {
            this.center = center;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
