/*
 * Static entry points that decide how an image reaches an ImageView. loadImage and
 * loadManagerImage send an empty path to the default_heard_icon drawable, a path containing either
 * configured domain to an ImageLoader built from the context, and any other path to
 * GlideImageLoader. The NoOss methods skip that check and call a new GlideImageLoader directly.
 * Activity and Context overloads mirror each other, so callers with an activity keep the
 * finishing-activity guard.
 */
package com.peldetra.modulebase.utils.cache;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.configs.ConstantKey;

public class Util {

    public static void loadManagerImage(Context context, String path, ImageView imageView) {
        // TextUtils.isEmpty treats null and "" alike, so both take the default drawable and return
        // before path.contains could throw on null.
        if (TextUtils.isEmpty(path)) {
            loadManagerImageNoOss(context, R.drawable.default_heard_icon, imageView);
            return;
        }

        // A plain substring test, so a domain appearing anywhere in the path, even in a query
        // string, routes the image to ImageLoader rather than Glide.
        if (path.contains(ConstantKey.DOMAIN) || path.contains(ConstantKey.DOMAIN1)) {
            ImageLoader imageLoader = ImageLoader.build(context);
            imageLoader.bindBitmap(path, imageView);
        } else {
            loadManagerImageNoOss(context, path, imageView);
        }
    }

    public static void loadManagerImage(Activity activity, String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            // Passing the Activity selects the Activity overload, which skips the load when the
            // activity is finishing.
            loadManagerImageNoOss(activity, R.drawable.default_heard_icon, imageView);
            return;
        }

        if (path.contains(ConstantKey.DOMAIN) || path.contains(ConstantKey.DOMAIN1)) {
            ImageLoader imageLoader = ImageLoader.build(activity);
            imageLoader.bindBitmap(path, imageView);
        } else {
            loadManagerImageNoOss(activity, path, imageView);
        }
    }

    public static void loadImage(Context context, String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            // Even here an empty path loads default_heard_icon; displayImage still sets login_cat
            // as placeholder and error image, so login_cat can show while this resource loads or
            // if it fails.
            loadImageNoOss(context, R.drawable.default_heard_icon, imageView);
            return;
        }

        if (path.contains(ConstantKey.DOMAIN) || path.contains(ConstantKey.DOMAIN1)) {
            ImageLoader imageLoader = ImageLoader.build(context);
            imageLoader.bindBitmap(path, imageView);
        } else {
            loadImageNoOss(context, path, imageView);
        }
    }

    public static void loadImage(Activity activity, String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            loadImageNoOss(activity, R.drawable.default_heard_icon, imageView);
            return;
        }

        if (path.contains(ConstantKey.DOMAIN) || path.contains(ConstantKey.DOMAIN1)) {
            ImageLoader imageLoader = ImageLoader.build(activity);
            imageLoader.bindBitmap(path, imageView);
        } else {
            loadImageNoOss(activity, path, imageView);
        }
    }

    public static void loadImageNoOss(Activity activity, String path, ImageView imageView) {
        // Each call makes its own GlideImageLoader; it has no fields, so the instance only routes
        // to the shared load logic.
        ImageCache imageCache = new GlideImageLoader();
        imageCache.displayImage(activity, path, imageView);
    }

    public static void loadImageNoOss(Activity activity, int resId, ImageView imageView) {
        ImageCache imageCache = new GlideImageLoader();
        imageCache.displayImage(activity, resId, imageView);
    }

    public static void loadImageNoOss(Context activity, String path, ImageView imageView) {
        ImageCache imageCache = new GlideImageLoader();
        imageCache.displayImage(activity, path, imageView);
    }

    public static void loadImageNoOss(Context activity, int resId, ImageView imageView) {
        ImageCache imageCache = new GlideImageLoader();
        imageCache.displayImage(activity, resId, imageView);
    }

    /**
     * The manager variants differ from loadImageNoOss only in calling displayManagerImage, whose
     * fallback is default_heard_icon.
     */
    public static void loadManagerImageNoOss(Activity activity, String path, ImageView imageView) {
        ImageCache imageCache = new GlideImageLoader();
        imageCache.displayManagerImage(activity, path, imageView);
    }

    public static void loadManagerImageNoOss(Activity activity, int resId, ImageView imageView) {
        ImageCache imageCache = new GlideImageLoader();
        imageCache.displayManagerImage(activity, resId, imageView);
    }

    public static void loadManagerImageNoOss(Context activity, String path, ImageView imageView) {
        ImageCache imageCache = new GlideImageLoader();
        imageCache.displayManagerImage(activity, path, imageView);
    }

    /**
     * With a Context and a resource id, only a null context is skipped.
     */
    public static void loadManagerImageNoOss(Context activity, int resId, ImageView imageView) {
        ImageCache imageCache = new GlideImageLoader();
        imageCache.displayManagerImage(activity, resId, imageView);
    }
}
