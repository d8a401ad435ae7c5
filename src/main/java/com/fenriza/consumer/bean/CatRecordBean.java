/*
 * Wraps one page of cat-food transaction records as a list of DataBean entries, each with a
 * remark, an amount kept as text and a time.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 猫粮记录(分页)
 */
public class CatRecordBean implements Serializable {

    /**
     * Null until set; the getter returns the stored list itself, so edits through it change this
     * bean.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String remark;
        private String amount;
        /**
         * Held in a long because millisecond values pass the int limit of 2^31 after about 24.8
         * days.
         */
        private long transTime;//毫秒

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public long getTransTime() {
            return transTime;
        }

        public void setTransTime(long transTime) {
            this.transTime = transTime;
        }
    }
}
