/*
 * Describes one product under an order: the order id, a logo image, a name and an upload status
 * code.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 订单下的产品
 */
public class MyProductBean implements Serializable {

    private String orderId;
    private String logo;
    private String name;
    /**
     * A String code, so test it with equals("1"); any other value, or null when unset, counts as
     * not uploaded.
     */
    private String userStatus;//1 已上传

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
