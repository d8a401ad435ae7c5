/*
 * Serializable page of complaint records. data holds the DataBean entries of one page, each with a
 * handling time, a state string, the business name, the complaint reason and the service reply.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的投诉(分页)
 */
public class UserComPlaintDatasBean implements Serializable {

    /**
     * Entries of one page only; the bean itself carries no page number or total count.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        /**
         * A long that stays 0 when never set; this class fixes no unit for it.
         */
        private long dealTime;
        /**
         * Kept as a raw string; nothing in this class maps state values to meanings, so any value
         * passes through unchanged.
         */
        private String state;
        private String businessName;
        private String complaintReason;
        private String serviceReply;

        public long getDealTime() {
            return dealTime;
        }

        public void setDealTime(long dealTime) {
            this.dealTime = dealTime;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getBusinessName() {
            return businessName;
        }

        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        public String getComplaintReason() {
            return complaintReason;
        }

        public void setComplaintReason(String complaintReason) {
            this.complaintReason = complaintReason;
        }

        public String getServiceReply() {
            return serviceReply;
        }

        public void setServiceReply(String serviceReply) {
            this.serviceReply = serviceReply;
        }
    }
}
