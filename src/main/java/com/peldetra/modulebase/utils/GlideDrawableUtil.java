/*
 * Static helpers that load an image source into an ImageView through Glide. Every overload ends in
 * the six-argument loadImage. That method returns early on a null context, a finishing activity or
 * a call off the main thread. Otherwise it builds request options with center crop, an error
 * drawable, no memory cache, full disk caching and high priority, then adds the given
 * BitmapTransformations. The round, circle and gray variants differ only in which transformation
 * array and drawable ids they pass down. The array order sets the order in which the
 * transformations are applied.
 */
package com.peldetra.modulebase.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.glide.BitmapTransformation;
import com.peldetra.modulecommon.utils.glide.CropTransformation;
import com.peldetra.modulecommon.utils.glide.RoundedCornersTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public class GlideDrawableUtil {

    /**
     * The context is cast to Activity, so passing an application or service context throws
     * ClassCastException.
     */
    public static void loadImage(final Context context, Object imgPath, final ImageView imageView, int resDefaultId, int resErrorId, BitmapTransformation[] transformations) {

        if (context == null) {
            return;
        }

        Activity mActivity = (Activity) context;
        // Nothing is loaded for an activity that is already finishing.
        if (mActivity.isFinishing()) {
            return;
        }

        // Off the main thread the request is only logged and dropped, so the caller gets no image
        // and no exception.
        if (!Util.isOnMainThread()) {
            LogUtil.i("is not OnMainThread");
            return;
        }

        // skipMemoryCache makes every load read from disk or the network, while
        // DiskCacheStrategy.ALL keeps both the source data and the transformed result on disk.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .error(resErrorId)
                .dontAnimate()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        // A single transformation goes through transform, and several go through transforms, which
        // chains them in array order.
        if (transformations != null) {
            if (transformations.length == 1)
                requestOptions = requestOptions.transform(transformations[0]);
            else
                requestOptions = requestOptions.transforms(transformations);
        }

        Glide.with(context).asDrawable().load(imgPath).apply(requestOptions)
                .transition(new DrawableTransitionOptions().crossFade())
                .listener(new RequestListener<Drawable>() {
                    // Returning false lets Glide go on to show the error drawable, so the failure
                    // is only logged here.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean b) {
                        LogUtil.i("图片加载失败");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean b) {
                        // Returning false lets Glide place the drawable into the view itself.
                        return false;
                    }
                })
                .into(imageView);

    }

    /**
     * Uses the grey portrait drawable for both the default id and the error id.
     */
    public static void loadImage(final Context context, Object imgPath, final ImageView imageView, BitmapTransformation[] transformations) {
        loadImage(context, imgPath, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, transformations);
    }

    public static void loadImage(final Context context, Object imgPath, final ImageView imageView) {
        loadImage(context, imgPath, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, null);
    }

    /**
     * Same as loadImage, so any rounding comes only from the transformations the caller passes.
     */
    public static void loadRoundImage(final Context context, Object imgPath, final ImageView imageView, int resDefaultId, int resErrorId, BitmapTransformation[] transformations) {
        loadImage(context, imgPath, imageView, resDefaultId, resErrorId, transformations);
    }

    /**
     * In this varargs form, a call with no transformations passes an empty array rather than null.
     */
    public static void loadRoundImage(final Context context, Object imgPath, final ImageView imageView, BitmapTransformation... transformations) {
        loadImage(context, imgPath, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, transformations);
    }

    /**
     * The crop with the given aspect ratio runs first, then the corner transformation sized by
     * ScreenUtil.dip2px(8), since array order is application order.
     */
    public static void loadRoundImage(final Context context, Object imgPath, final ImageView imageView, float aspectRatio) {
        BitmapTransformation[] transformations = new BitmapTransformation[]{new CropTransformation(CropTransformation.CropType.RECTANGLE, aspectRatio, -1, -1, -1), new RoundedCornersTransformation(ScreenUtil.dip2px(8), 0)};
        loadRoundImage(context, imgPath, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, transformations);
    }

    /**
     * Same as loadImage, so the circle shape depends entirely on the caller's transformations.
     */
    public static void loadCircleImage(final Context context, Object imgPath, final ImageView imageView, int resDefaultId, int resErrorId, BitmapTransformation[] transformations) {
        loadImage(context, imgPath, imageView, resDefaultId, resErrorId, transformations);
    }

    public static void loadCircleImage(final Context context, Object imgPath, final ImageView imageView, BitmapTransformation[] transformations) {
        loadImage(context, imgPath, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, transformations);
    }

    /**
     * Passes a single CIRCLE crop, so loadImage takes its single-transformation branch.
     */
    public static void loadCircleImage(Context context, Object imgPath, ImageView imageView) {
        BitmapTransformation[] transformations = new BitmapTransformation[]{new CropTransformation(CropTransformation.CropType.CIRCLE)};
        loadCircleImage(context, imgPath, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, transformations);
    }

    /**
     * 图片转灰
     *
     * @param context
     * @param imgPath
     * @param imageView
     */
    public static void loadGrayImage(final Context context, Object imgPath, final ImageView imageView) {

        // The GRAY crop runs before the corner transformation, and with two entries loadImage uses
        // transforms.
        BitmapTransformation[] transformations = new BitmapTransformation[]{new CropTransformation(CropTransformation.CropType.GRAY), new RoundedCornersTransformation(ScreenUtil.dip2px(8), 0)};

        loadRoundImage(context, imgPath, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, transformations);
    }

}
