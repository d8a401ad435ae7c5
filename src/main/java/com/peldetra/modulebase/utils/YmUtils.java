/*
 * Routes an image address to the right loader and hands back a Drawable through OnObjectCallBack:
 * addresses containing either OSS domain go to OssFileDownLoadUtil, all others to Glide. The
 * shared instance keeps no state of its own, and the two nested callback types let callers receive
 * the result under another method name.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;

/**
 * 网络图片加载为 Drawable: 阿里云OSS上的图片通过OSS下载, 其它地址通过Glide下载.
 * 失败时回调 null
 */
public class YmUtils {

    private static YmUtils instance;

    public static YmUtils getInstance() {
        synchronized (YmUtils.class) {
            if (instance == null) {
                instance = new YmUtils();
            }
        }
        return instance;
    }

    /**
     * 手机上是否装有该包名的应用
     */
    public static boolean isPlatformInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which is turned
            // into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void loadBitmap(String url, final OnObjectCallBack<Drawable> callBack) {
        // Null or empty URLs skip the OSS branch and go to Glide, which reports them through
        // onLoadFailed, so the callback gets null.
        if (!TextUtils.isEmpty(url) && (url.contains(ConstantKey.DOMAIN) || url.contains(ConstantKey.DOMAIN1))) {
            OssFileDownLoadUtil.getInstance().loadDrawable(url, callBack);
            return;
        }
        // The application context ties the request to the app rather than to a screen, so closing
        // a page does not cancel it and the callback still fires.
        Glide.with(ModuleBaseApplication.getInstance().getAppContext()).load(url).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callBack.onResult(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callBack.onResult(null);
            }

            // Nothing to release, since the drawable is passed straight on and not kept here.
            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 以 loadBitmap(Drawable) 接收结果的回调
     */
    public abstract static class LoadBitmap implements OnObjectCallBack<Drawable> {
        /**
         * Forwards onResult, so a subclass implements only loadBitmap and receives null on
         * failure.
         */
        @Override
        public void onResult(Drawable result) {
            loadBitmap(result);
        }

        public abstract void loadBitmap(Drawable result);
    }

    /**
     * 以 onResult(Drawable) 接收结果的回调
     */
    public interface IDrawableResult extends OnObjectCallBack<Drawable> {
    }
}
