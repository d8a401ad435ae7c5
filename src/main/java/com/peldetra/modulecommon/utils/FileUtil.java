/*
 * File helpers that create the app's directory tree under external storage and report file sizes.
 */
package com.peldetra.modulecommon.utils;

import com.peldetra.modulecommon.configs.ConstantFile;

import java.io.File;

/**
 * 文件工具类
 */
public class FileUtil {

    /**
     * 创建应用用到的所有文件夹(ConstantFile中的目录)，无存储权限时创建失败不做处理
     */
    public static void createAllFile() {
        String[] paths = {ConstantFile.PATH_ROOT, ConstantFile.PATH_DOWNLOAD, ConstantFile.PATH_IMAGES, ConstantFile.PATH_LOG};
        for (String path : paths) {
            File file = new File(path);
            // mkdirs also creates missing parents; a failure is only logged, so callers cannot
            // tell whether the directories exist.
            if (!file.exists() && !file.mkdirs()) {
                LogUtil.e("创建文件夹失败:" + path);
            }
        }
    }

    /**
     * 获取文件大小(字节)，文件不存在时返回0
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        // A missing file and an empty file both give 0.
        return file.exists() ? file.length() : 0;
    }
}
