/*
 * Asks a server for a file's length with a HEAD request and formats that byte count with a binary
 * unit suffix and two decimals.
 */
package com.fenriza.consumer.utils;

import com.peldetra.modulecommon.utils.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * Desc: 文件大小
 */
public class FileSizeUtil {

    /**
     * 网络文件的大小(取响应头的长度, 不下载内容), 需在子线程调用
     *
     * @return 例 "12.35M"; 取不到时为 "0B"
     */
    public static String getNetworkFileSize(String url) {
        long size = 0;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // HEAD returns headers only, so the body is never transferred.
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 leaves size at 0.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Returns -1 when the server sends no length, which formats as "0B".
                size = connection.getContentLengthLong();
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so a bad url or timeout also ends as "0B".
            LogUtil.e("getNetworkFileSize " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return formatFileSize(size);
    }

    private static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Unit thresholds use powers of 1024; for example 1536 bytes gives 1536 / 1024 = 1.5,
        // shown as "1.50K", and 500 gives "500B" with no decimals.
        if (size <= 0) {
            return "0B";
        } else if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "M";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "G";
    }
}
