// Stand-in for the Baidu OCR SDK's OCR client (com.baidu.ocr.sdk), which no reachable registry
// serves; the recognition service behind it cannot be had here. Written from its callers (OcrUtil,
// IDCardAddActivity, AddBankCardActivity, WithdrawAddBankCardActivity). With no service, token init
// and every recognition answer through onError on the main thread, so the user types the fields.
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.BankCardParams;
import com.baidu.ocr.sdk.model.BankCardResult;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {

    private static OCR instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context,
                                        String ak, String sk) {
        reportError(listener, "没有可用的文字识别服务，无法获取授权");
    }

    public void recognizeBankCard(BankCardParams params, OnResultListener<BankCardResult> listener) {
        reportError(listener, "未识别出银行卡信息，请手动填写");
    }

    public void recognizeIDCard(IDCardParams params, OnResultListener<IDCardResult> listener) {
        reportError(listener, "未识别出身份证信息，请手动填写");
    }

    private void reportError(final OnResultListener<?> listener, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(message));
            }
        });
    }
}
