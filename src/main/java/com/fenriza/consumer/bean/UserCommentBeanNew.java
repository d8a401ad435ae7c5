/*
 * Serializable page of ratings. data holds the DataBean entries of one page, each with the rater's
 * avatar url and name, the comment text, two separate star counts and a date.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 经理人收到的评价(分页)
 */
public class UserCommentBeanNew implements Serializable {

    /**
     * Entries of one page only; no page number or total is kept here, and the list reference is
     * stored as given.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private String headImgUrl;
        private String userName;
        private String content;
        /**
         * majorStar and serviceStar are independent int ratings; nothing here limits their range,
         * and both read 0 when unset.
         */
        private int majorStar;
        private int serviceStar;
        /**
         * Held as a String, so it has to be parsed to a long before it can be formatted as a time;
         * a null or non-numeric value fails that parse.
         */
        private String date;//毫秒

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getMajorStar() {
            return majorStar;
        }

        public void setMajorStar(int majorStar) {
            this.majorStar = majorStar;
        }

        public int getServiceStar() {
            return serviceStar;
        }

        public void setServiceStar(int serviceStar) {
            this.serviceStar = serviceStar;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }
}
