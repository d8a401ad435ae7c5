/*
 * Serializable data holder for one order-push message: an application id and a main order id as
 * longs, three user-related strings, and the prompt text shown with them. It does no parsing or
 * checking. Values go in and out unchanged through the paired setters and getters, and until they
 * are set the longs read 0 and the strings read null.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

public class PushOrderBean implements Serializable {

    /**
     * 申请id
     */
    private long saleId;
    /**
     * 甩单经纪人的homeEaUserName
     */
    private String throwOrderSaleEaUserName;
    /**
     * 甩单经纪人(接单经纪人)
     */
    private String saleEaUserName;
    /**
     * 主订单id
     */
    private long mainOrderId;
    /**
     * 甩单id
     */
    private String throwOrderUserId;
    /**
     * 提示语
     */
    private String content;

    /**
     * None of the accessors copy, trim or validate, so a null or empty string set here comes back
     * as it was.
     */
    public long getSaleId() {
        return saleId;
    }

    public void setSaleId(long saleId) {
        this.saleId = saleId;
    }

    public String getThrowOrderSaleEaUserName() {
        return throwOrderSaleEaUserName;
    }

    public void setThrowOrderSaleEaUserName(String throwOrderSaleEaUserName) {
        this.throwOrderSaleEaUserName = throwOrderSaleEaUserName;
    }

    public String getSaleEaUserName() {
        return saleEaUserName;
    }

    public void setSaleEaUserName(String saleEaUserName) {
        this.saleEaUserName = saleEaUserName;
    }

    public long getMainOrderId() {
        return mainOrderId;
    }

    public void setMainOrderId(long mainOrderId) {
        this.mainOrderId = mainOrderId;
    }

    public String getThrowOrderUserId() {
        return throwOrderUserId;
    }

    public void setThrowOrderUserId(String throwOrderUserId) {
        this.throwOrderUserId = throwOrderUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
