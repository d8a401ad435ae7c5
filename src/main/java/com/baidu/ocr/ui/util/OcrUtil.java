/*
 * Keeps one shared instance that asks the OCR SDK for an access token by the AK/SK method and
 * remembers, once the SDK reports success, that a token exists, so later calls return at once
 * without a new request.
 */
package com.baidu.ocr.ui.util;

import android.content.Context;
import android.util.Log;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

/**
 *
 * ocr签名配置包裹类，用来初始化ocr请求token
 */
public class OcrUtil {

    private static OcrUtil instance = null;

    /**
     * Set only in the success callback, so calls made before that callback arrives each start
     * another request, and a failure leaves it false so the next call tries again.
     */
    private boolean isHasToken = false;

    public static OcrUtil getInstance() {
        synchronized (OcrUtil.class) {
            if (instance == null) {
                instance = new OcrUtil();
            }
        }
        return instance;
    }

    /**
     * 以AK/SK方式初始化
     *
     * @param context
     */
    public void initAccessTokenWithAkSk(Context context) {
        if (isHasToken) {
            return;
        }
        OCR.getInstance(context).initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                isHasToken = true;
                Log.e("PPS", "  ocr 成功 ");
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                Log.e("PPS", "  ocr 获取失败 " + error.getMessage());
            }
        }, context, "YOUR_API_KEY", "YOUR_SECRET_KEY");
    }
}
