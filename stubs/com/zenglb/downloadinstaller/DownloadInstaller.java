// Stand-in for DownloadInstaller (com.zenglb.downloadinstaller.DownloadInstaller), written from the
// app's callers (GameAdapter): downloads the APK at a URL in the background, reporting progress, then
// hands it to the platform's package installer through an ACTION_VIEW intent and a FileProvider uri
// (provider registered in AndroidManifest.xml under "stand-ins").
package com.zenglb.downloadinstaller;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 后台下载 APK，下载完成后打开系统安装界面
 */
public class DownloadInstaller {

    private final Context mContext;
    private final String mDownloadUrl;
    private final boolean mAutoInstall;
    private final DownloadProgressCallBack mCallBack;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param autoInstall 下载完成后是否直接打开安装界面
     */
    public DownloadInstaller(Context context, String downloadUrl, boolean autoInstall,
                             DownloadProgressCallBack callBack) {
        mContext = context.getApplicationContext();
        mDownloadUrl = downloadUrl;
        mAutoInstall = autoInstall;
        mCallBack = callBack;
    }

    public void start() {
        new Thread(() -> {
            try {
                File apkFile = download();
                if (mAutoInstall) {
                    mMainHandler.post(() -> install(apkFile));
                }
            } catch (Exception e) {
                mMainHandler.post(() -> mCallBack.downloadException(e));
            }
        }, "DownloadInstaller").start();
    }

    private File download() throws Exception {
        File dir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File apkFile = new File(dir, Integer.toHexString(mDownloadUrl.hashCode()) + ".apk");
        HttpURLConnection connection = (HttpURLConnection) new URL(mDownloadUrl).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("下载失败：HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            long done = 0;
            int lastProgress = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apkFile)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mMainHandler.post(() -> mCallBack.downloadProgress(progress));
                    }
                }
            }
            if (lastProgress != 100) {
                mMainHandler.post(() -> mCallBack.downloadProgress(100));
            }
        } finally {
            connection.disconnect();
        }
        return apkFile;
    }

    private void install(File apkFile) {
        mCallBack.onInstallStart();
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".downloadinstaller", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
