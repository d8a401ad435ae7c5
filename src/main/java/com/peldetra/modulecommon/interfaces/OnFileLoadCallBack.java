package com.peldetra.modulecommon.interfaces;

/**
 * 文件上传/下载进度回调
 */
public interface OnFileLoadCallBack {
    /**
     * @param progress   进度百分比
     * @param totalSize  文件总大小
     * @param finishSize 已完成大小
     */
    void ResultProgress(int progress, long totalSize, long finishSize);
}
