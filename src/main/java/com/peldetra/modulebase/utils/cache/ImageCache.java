/*
 * Contract for loading an image into an ImageView, by string path or resource id, given either an
 * Activity or a plain Context.
 */
package com.peldetra.modulebase.utils.cache;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public interface ImageCache {
    void displayImage(Activity activity, String path, ImageView imageview);

    void displayImage(Activity activity, int resId, ImageView imageview);

    void displayImage(Context activity, String path, ImageView imageview);

    void displayImage(Context activity, int resId, ImageView imageview);

    /**
     * These take the same inputs as displayImage; the Glide implementation changes only the
     * fallback drawable.
     */
    void displayManagerImage(Activity activity, String path, ImageView imageview);

    void displayManagerImage(Activity activity, int resId, ImageView imageview);

    void displayManagerImage(Context activity, String path, ImageView imageview);

    void displayManagerImage(Context activity, int resId, ImageView imageview);
}
