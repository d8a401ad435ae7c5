/*
 * Holds one bank card as returned by the card list request, with plain getters and setters; being
 * Serializable, it can travel in a Bundle or Intent.
 */
package com.fenriza.consumer.bean;

import java.io.Serializable;

/**
 * 银行卡
 */
public class BankCardListBean implements Serializable {

    /**
     * This id is what WithdrawApplyActivity sends as cardId for the chosen card.
     */
    private String id;
    private String bankName;
    private String cardNo;//卡号
    private String bankLogo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankLogo() {
        return bankLogo;
    }

    public void setBankLogo(String bankLogo) {
        this.bankLogo = bankLogo;
    }
}
