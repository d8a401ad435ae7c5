/*
 * Holds a coupon list result: a numeric code, a coupon count kept as text, and a list of DataBean
 * entries. The inherited init hook is empty, so none of these values are read from JSON here; they
 * change only through the setters. DataBean is a static nested value type, so entries can be built
 * and serialized without a CouponsBean instance.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class CouponsBean extends BaseBean {

    /**
     * Defaults to 0 until setCode is called.
     */
    private int code;
    /**
     * Stored as a String with the default "0", so callers get "0" rather than null before a value
     * is set, and they must parse it to do arithmetic.
     */
    private String count = "0";//优惠券数量
    /**
     * Null until setData is called; getData returns this same list reference, so changes a caller
     * makes to it show up here.
     */
    private List<DataBean> data;

    /**
     * Left empty: the JSON passed in is ignored and no field is changed.
     */
    @Override
    protected void init(JSONObject jSon) {

    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Implements Serializable, so a whole entry, with its String and numeric fields, can go
     * through standard Java serialization.
     */
    public static class DataBean implements Serializable {

        private String couponsId;
        private String couponsTitle;
        private String couponsName;
        private int couponsType;
        private String id;
        /**
         * percentOff and priceOff are kept as separate doubles; nothing here picks between them or
         * checks that only one of them is set.
         */
        private double percentOff;
        private double priceAvailable;
        private double priceOff;
        private int rangeType;
        private String remark;
        /**
         * Start and end are raw long values with no unit and no ordering check; nothing forces
         * validStartTime to come before validEndTime.
         */
        private long validEndTime;
        private long validStartTime;
        private String cityName;

        public String getCouponsId() {
            return couponsId;
        }

        public void setCouponsId(String couponsId) {
            this.couponsId = couponsId;
        }

        public String getCouponsName() {
            return couponsName;
        }

        public void setCouponsName(String couponsName) {
            this.couponsName = couponsName;
        }

        public String getCouponsTitle() {
            return couponsTitle;
        }

        public void setCouponsTitle(String couponsTitle) {
            this.couponsTitle = couponsTitle;
        }

        public int getCouponsType() {
            return couponsType;
        }

        public void setCouponsType(int couponsType) {
            this.couponsType = couponsType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public double getPercentOff() {
            return percentOff;
        }

        public void setPercentOff(double percentOff) {
            this.percentOff = percentOff;
        }

        public double getPriceAvailable() {
            return priceAvailable;
        }

        public void setPriceAvailable(double priceAvailable) {
            this.priceAvailable = priceAvailable;
        }

        public double getPriceOff() {
            return priceOff;
        }

        public void setPriceOff(double priceOff) {
            this.priceOff = priceOff;
        }

        public int getRangeType() {
            return rangeType;
        }

        public void setRangeType(int rangeType) {
            this.rangeType = rangeType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public long getValidEndTime() {
            return validEndTime;
        }

        public void setValidEndTime(long validEndTime) {
            this.validEndTime = validEndTime;
        }

        public long getValidStartTime() {
            return validStartTime;
        }

        public void setValidStartTime(long validStartTime) {
            this.validStartTime = validStartTime;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}
