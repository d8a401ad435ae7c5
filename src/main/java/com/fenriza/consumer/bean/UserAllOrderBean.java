/*
 * Serializable record that ties one order id to two string identifiers of another user, kept with
 * plain getters and setters and no checks.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 用户的订单与经理人
 */
public class UserAllOrderBean implements Serializable {

    /**
     * A String, so comparisons need equals rather than ==.
     */
    private String orderId;
    private String userId;//经理人id
    private String eaUserName;//经理人环信账号

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }
}
