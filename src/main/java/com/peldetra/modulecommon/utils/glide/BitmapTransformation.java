/*
 * Base class for Glide bitmap transformations that builds the disk cache key, equals and hashCode
 * from the single string that key() returns. Two instances with the same key therefore share
 * cached results.
 */
package com.peldetra.modulecommon.utils.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/**
 * Glide图片变换基类：以key()区分变换(用于缓存)
 */
public abstract class BitmapTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    /**
     * 变换的唯一标识，包含全部参数
     */
    protected abstract String key();

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Key.CHARSET turns the key string into the bytes fed to the digest.
        messageDigest.update(key().getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BitmapTransformation && key().equals(((BitmapTransformation) o).key());
    }

    @Override
    public int hashCode() {
        return key().hashCode();
    }
}
