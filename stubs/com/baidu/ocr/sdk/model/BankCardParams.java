// Stand-in for the Baidu OCR SDK's BankCardParams (com.baidu.ocr.sdk.model), which no reachable
// registry serves. Written from its callers (AddBankCardActivity, WithdrawAddBankCardActivity).
package com.baidu.ocr.sdk.model;

import java.io.File;

public class BankCardParams {

    private File imageFile;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
