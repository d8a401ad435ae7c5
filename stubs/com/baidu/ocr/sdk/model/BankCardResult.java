// Stand-in for the Baidu OCR SDK's BankCardResult (com.baidu.ocr.sdk.model), which no reachable
// registry serves. Written from its callers (AddBankCardActivity, WithdrawAddBankCardActivity).
// No OCR service exists here, so no result is ever made: recognition reports an OCRError instead.
package com.baidu.ocr.sdk.model;

public class BankCardResult {

    private String bankCardNumber;
    private BankCardType bankCardType;
    private String bankName;

    public String getBankCardNumber() {
        return bankCardNumber;
    }

    public BankCardType getBankCardType() {
        return bankCardType;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * The callers only print its name(); no card is ever recognised here, so no type is named.
     */
    public enum BankCardType {
    }
}
