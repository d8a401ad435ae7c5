/*
 * Holds the result of a successful order: the broker's name and username, the broker and order
 * ids, and a tip text. All five Strings start null, and since init ignores its JSON they change
 * only through the setters.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class OrderSuccessBean extends BaseBean {
    private String realName;//真实姓名
    private String eaUserName;//用户名
    private String saleId;//经纪人ID
    private String orderId;//订单ID
    /**
     * No default, so getSuccessTips returns null until set.
     */
    private String successTips;//成功提示

    public String getEaUserName() {
        return eaUserName;
    }

    public void setEaUserName(String eaUserName) {
        this.eaUserName = eaUserName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSaleId() {
        return saleId;
    }

    public void setSaleId(String saleId) {
        this.saleId = saleId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getSuccessTips() {
        return successTips;
    }

    public void setSuccessTips(String successTips) {
        this.successTips = successTips;
    }

    /**
     * Empty, so passing JSON here fills no field.
     */
    @Override
    protected void init(JSONObject jSon) {

    }
}
