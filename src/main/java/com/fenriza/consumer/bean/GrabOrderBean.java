/*
 * Carries the manager who took an order, as read from a push message's extra data: the chat
 * account name, the manager's id and their display name, all as Strings.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 经理人抢单消息(推送的 extra)
 */
public class GrabOrderBean implements Serializable {

    private String saleEaUserName;//经理人环信账号
    private String saleId;
    private String saleName;

    public String getSaleEaUserName() {
        return saleEaUserName;
    }

    public void setSaleEaUserName(String saleEaUserName) {
        this.saleEaUserName = saleEaUserName;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getSaleName() {
        return saleName;
    }

    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }
}
