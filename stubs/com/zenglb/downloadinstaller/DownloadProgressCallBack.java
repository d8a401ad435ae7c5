// Stand-in for DownloadInstaller (com.zenglb.downloadinstaller.DownloadProgressCallBack), written from
// the app's callers (GameAdapter).
package com.zenglb.downloadinstaller;

/**
 * 下载安装的进度回调，都在主线程调用
 */
public interface DownloadProgressCallBack {

    /**
     * 下载进度，0~100
     */
    void downloadProgress(int progress);

    /**
     * 下载失败
     */
    void downloadException(Exception e);

    /**
     * 下载完成，即将打开系统安装界面
     */
    void onInstallStart();
}
