/*
 * Loads images into an ImageView through Glide, from either a string path or a drawable resource
 * id, with a fallback drawable shown while loading and on failure. The displayImage group uses
 * login_cat as that fallback and the displayManagerImage group uses default_heard_icon; apart from
 * that, all eight methods run the same steps. Activity overloads skip the load when the activity
 * is null or finishing, while Context overloads check only for null. Each call builds its own
 * RequestOptions, so loads share no state.
 */
package com.peldetra.modulebase.utils.cache;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.peldetra.modulebase.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ImageCache {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageview) {
        // Glide.with on a destroyed activity throws, so a finishing activity is skipped; the view
        // is then left untouched, without even the placeholder.
        if (activity != null && !activity.isFinishing()) {
            RequestOptions options = new RequestOptions();
            // The same drawable serves as placeholder and error image, so a failed load looks the
            // same as one still in progress.
            options.placeholder(R.drawable.login_cat).error(R.drawable.login_cat);
            Glide.with(activity).load(path).apply(options).into(imageview);
        }
    }

    @Override
    public void displayImage(Activity activity, int resId, ImageView imageview) {
        if (activity != null && !activity.isFinishing()) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.login_cat).error(R.drawable.login_cat);
            // An int goes to Glide's resource-id load, so resId must be a drawable resource, not
            // an arbitrary number.
            Glide.with(activity).load(resId).apply(options).into(imageview);
        }
    }

    @Override
    public void displayImage(Context activity, String path, ImageView imageview) {
        // A Context has no isFinishing, so null is the only case skipped here.
        if (activity != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.login_cat).error(R.drawable.login_cat);
            Glide.with(activity).load(path).apply(options).into(imageview);
        }
    }

    @Override
    public void displayImage(Context activity, int resId, ImageView imageview) {
        if (activity != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.login_cat).error(R.drawable.login_cat);
            Glide.with(activity).load(resId).apply(options).into(imageview);
        }
    }

    @Override
    public void displayManagerImage(Activity activity, String path, ImageView imageview) {
        if (activity != null && !activity.isFinishing()) {
            RequestOptions options = new RequestOptions();
            // These methods differ from displayImage only in this fallback drawable; keep both
            // groups in step when changing load options.
            options.placeholder(R.drawable.default_heard_icon).error(R.drawable.default_heard_icon);
            Glide.with(activity).load(path).apply(options).into(imageview);
        }
    }

    @Override
    public void displayManagerImage(Activity activity, int resId, ImageView imageview) {
        if (activity != null && !activity.isFinishing()) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.default_heard_icon).error(R.drawable.default_heard_icon);
            Glide.with(activity).load(resId).apply(options).into(imageview);
        }
    }

    @Override
    public void displayManagerImage(Context activity, String path, ImageView imageview) {
        if (activity != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.default_heard_icon).error(R.drawable.default_heard_icon);
            Glide.with(activity).load(path).apply(options).into(imageview);
        }
    }

    @Override
    public void displayManagerImage(Context activity, int resId, ImageView imageview) {
        if (activity != null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.default_heard_icon).error(R.drawable.default_heard_icon);
            Glide.with(activity).load(resId).apply(options).into(imageview);
        }
    }
}
