/*
 * Downloads one OSS object to a fixed folder on external storage and reports progress through
 * DownloadPdf. It borrows the client from OssFileDownLoadUtil, turns the URL into an object key by
 * removing the configured domain, streams the object into a file named after the URL's last path
 * segment, and only then reports 100. Progress during the transfer is capped at 99, so 100 means
 * the file is fully written.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.os.Environment;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * oss文件下载到本地(PDF资料), 并回调下载进度
 */
public class OssFileDownLoadUtil2 {

    private static OssFileDownLoadUtil2 instance;

    public static OssFileDownLoadUtil2 getInstance() {
        synchronized (OssFileDownLoadUtil2.class) {
            if (instance == null) {
                instance = new OssFileDownLoadUtil2();
            }
        }
        return instance;
    }

    /**
     * 下载进度 0-99, 文件写完后回调 100
     */
    public interface DownloadPdf {
        /**
         * Receives 0-99 while bytes arrive and 100 once at the end; failures, including a missing
         * client, produce no call at all.
         */
        void downloadPdfPb(int pb);
    }

    /**
     * 下载 url 对应的 OSS 文件到 /ymkj/yqm/pdf/ 下, 文件名取 url 最后一段(与 PDFDatabaseActivity 读取的位置一致)
     */
    public void testDownloadOSSasyncGetObject(Context context, final String url, final DownloadPdf downloadPdf) {
        OssFileDownLoadUtil.getInstance().getOSSClient(new OnObjectCallBack<OSSClient>() {
            @Override
            public void onResult(OSSClient ossClient) {
                // Without a client nothing is downloaded and downloadPdf is never called.
                if (ossClient == null) {
                    return;
                }
                String object = url;
                // DOMAIN is tried before DOMAIN1, and replace removes every occurrence; a URL
                // containing neither is used as the key unchanged.
                if (object.contains(ConstantKey.DOMAIN)) {
                    object = object.replace(ConstantKey.DOMAIN, "");
                } else if (object.contains(ConstantKey.DOMAIN1)) {
                    object = object.replace(ConstantKey.DOMAIN1, "");
                }
                GetObjectRequest get = new GetObjectRequest(ConstantKey.BUCKETNAME, object);
                get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
                    @Override
                    public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                        // An unknown total size (0) sends nothing; otherwise 512 of 1024 bytes
                        // gives 50, and a finished transfer still reports only 99 here.
                        if (totalSize > 0) {
                            downloadPdf.downloadPdfPb((int) Math.min(99, 100 * currentSize / totalSize));
                        }
                    }
                });
                ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
                    @Override
                    public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ymkj/yqm/pdf";
                        File file = new File(filePath);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        // Takes the text after the last separator, so a URL ending in /docs/a.pdf
                        // is saved as a.pdf, and downloads with the same name overwrite each
                        // other.
                        String fileName = url.substring(url.lastIndexOf(File.separator) + 1);
                        File pdfFile = new File(file + File.separator + fileName);
                        // Both streams close automatically, and copying in 8 KB chunks keeps the
                        // whole file out of memory.
                        try (InputStream inputStream = result.getObjectContent();
                             OutputStream outputStream = new FileOutputStream(pdfFile)) {
                            byte[] buffer = new byte[8192];
                            int len;
                            while ((len = inputStream.read(buffer)) != -1) {
                                outputStream.write(buffer, 0, len);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A partly written file is removed and 100 is skipped, so a broken
                            // file is never reported as done.
                            pdfFile.delete();
                            return;
                        }
                        downloadPdf.downloadPdfPb(100);
                    }

                    @Override
                    public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // Failures are only logged, printing whichever of the two exceptions is
                        // present.
                        LogUtil.i(clientException != null ? clientException.toString() : String.valueOf(serviceException));
                    }
                });
            }
        });
    }
}
