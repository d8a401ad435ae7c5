/*
 * Saves downloaded bitmaps as PNG files in the app cache's image folder, naming each file by the
 * MD5 hex of its source address so any URL becomes a fixed-length, path-safe name. One lazily
 * created instance is shared, and writes run on ThreadPoolManager, so putDrawable returns at once
 * and reports neither success nor failure.
 */
package com.peldetra.modulebase.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.peldetra.modulebase.utils.ThreadPoolManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 图片磁盘缓存: 下载好的图片按其地址存到应用缓存目录 image/ 下
 */
public class CacheDisk {

    private static CacheDisk instance;

    private File cacheDir;

    private CacheDisk(Context context) {
        // Uses the application context so a passed-in Activity is not kept alive by the singleton;
        // the folder itself is only created when a write runs.
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "image");
    }

    public static CacheDisk getInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance.
        synchronized (CacheDisk.class) {
            if (instance == null) {
                instance = new CacheDisk(context);
            }
        }
        return instance;
    }

    /**
     * 后台把图片写成 PNG 文件, 文件名为地址的 MD5; 只缓存位图
     */
    public void putDrawable(String key, Drawable drawable) {
        // Empty keys and drawables that are not bitmaps, such as vector or color drawables, are
        // skipped without notice.
        if (TextUtils.isEmpty(key) || !(drawable instanceof BitmapDrawable)) {
            return;
        }
        final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        final File file = new File(cacheDir, md5(key));
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Created on every write because the cache folder may not exist yet or may have
                // been cleared.
                cacheDir.mkdirs();
                try (OutputStream outputStream = new FileOutputStream(file)) {
                    // PNG is lossless, so the quality value 100 has no effect; an existing file
                    // with the same name is overwritten.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static String md5(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // Signum 1 keeps the number positive, and %032x restores leading zeros, so a digest
            // starting with byte 0x00 still gives 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // The fallback name is the decimal hashCode, which can be negative, e.g. "-1234".
            return String.valueOf(key.hashCode());
        }
    }
}
