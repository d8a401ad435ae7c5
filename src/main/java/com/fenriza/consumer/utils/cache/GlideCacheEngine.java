/*
 * Gives the picture selector a local file path for a network image by asking Glide for the file
 * behind its disk cache.
 */
package com.fenriza.consumer.utils.cache;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.CacheResourcesEngine;
import com.peldetra.modulecommon.utils.LogUtil;

import java.io.File;

/**
 * PictureSelector 取网络图片缓存文件的引擎: 从 Glide 的磁盘缓存取(没有时下载进缓存), 在子线程调用.
 */
public class GlideCacheEngine implements CacheResourcesEngine {

    /**
     * One shared engine, created lazily by createCacheEngine with double-checked locking.
     */
    private static GlideCacheEngine instance;

    private GlideCacheEngine() {
    }

    public static GlideCacheEngine createCacheEngine() {
        if (instance == null) {
            synchronized (GlideCacheEngine.class) {
                if (instance == null) {
                    instance = new GlideCacheEngine();
                }
            }
        }
        return instance;
    }

    @Override
    public String onCachePath(Context context, String url) {
        try {
            // submit().get() blocks until Glide has the file, downloading it into the cache first
            // if needed.
            File file = Glide.with(context).asFile().load(url).submit().get();
            return file != null ? file.getAbsolutePath() : "";
        } catch (Exception e) {
            LogUtil.e("onCachePath " + e.getMessage());
            // Any failure, including an interrupted wait, is logged and reported as an empty path
            // rather than thrown.
            return "";
        }
    }
}
