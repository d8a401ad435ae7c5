package com.peldetra.modulecommon.configs;

import android.os.Environment;

/**
 * 文件路径常量(由FileUtil.createAllFile创建)
 */
public class ConstantFile {
    /**
     * 应用文件根目录
     */
    public static final String PATH_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/" + CommonConstant.PACKAGE_NAME + "/";
    /**
     * 下载文件目录
     */
    public static final String PATH_DOWNLOAD = PATH_ROOT + "download/";
    /**
     * 图片目录
     */
    public static final String PATH_IMAGES = PATH_ROOT + "images/";
    /**
     * 错误日志目录
     */
    public static final String PATH_LOG = PATH_ROOT + "log/";
}
