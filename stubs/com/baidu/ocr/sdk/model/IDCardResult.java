// Stand-in for the Baidu OCR SDK's IDCardResult (com.baidu.ocr.sdk.model), which no reachable
// registry serves. Written from its caller, IDCardAddActivity, which null-checks each field and
// shows its text (dates as yyyyMMdd). No OCR service exists here, so no result is ever made:
// recognition reports an OCRError instead.
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    /**
     * These are plain strings here. The library's getters give Word objects, whose text the
     * callers show.
     */
    private String name;
    private String address;
    private String gender;
    private String ethnic;
    private String idNumber;
    private String birthday;
    private String signDate;
    private String expiryDate;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getGender() {
        return gender;
    }

    public String getEthnic() {
        return ethnic;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }
}
