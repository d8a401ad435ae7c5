/*
 * Static helpers that load an image from any Glide model into an ImageView. Every overload ends in
 * the six-argument loadImage. That method builds centre-crop options with placeholder and error
 * drawables, full disk caching, high priority and no animation, then adds the caller's bitmap
 * transformations and starts the request. The round, circle and gray variants differ only in which
 * default drawables and transformation arrays they pass in. Calls made off the main thread are
 * logged and ignored.
 */
package com.peldetra.modulecommon.utils.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;

public class GlideUtil {




    /**
     * 自定义默认图和错误图的方法
     */

    public static void loadImage(Context context, Object imgPath, ImageView imageView, int resDefaultId, int resErrorId, BitmapTransformation[] transformation) {
        // 判断是否在主线程执行
        if (!Util.isOnMainThread()) {
            // Glide requires into() to run on the main thread, so a background caller gets no
            // image, only this log entry.
            LogUtil.i("is not OnMainThread");
            return;
        }
        // Fresh options are built on every call, and DiskCacheStrategy.ALL caches both the
        // original data and the transformed result.
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(resDefaultId)
                .error(resErrorId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)//设置优先级
                ;
        // 变换
        if(transformation!=null){
            // A single transformation is passed directly, while two or more are applied in array
            // order: loadRoundImage(float) crops first and then rounds the corners. A null array
            // keeps only the options above.
            if(transformation.length==1){
                requestOptions = requestOptions.transform(transformation[0]);
            }else{
                requestOptions = requestOptions.transforms(transformation);
            }

        }


        RequestBuilder<Drawable> requestBuilder =Glide.with(context)
                .load(imgPath)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtil.i("图片加载失败");
                        // Returning false lets Glide continue its default handling, so the error
                        // drawable is still shown after the failure is logged.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Returning false leaves Glide to set the loaded drawable on the ImageView
                        // itself.
                        return false;
                    }
                })

                ;
        // Starts the request; loading into a view also replaces any earlier request Glide was
        // tracking for that same ImageView.
        requestBuilder.into(imageView);

    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, Object imgPath, ImageView imageView, BitmapTransformation[] transformation) {
        // Uses the grey placeholder together with the generic load-error drawable.
        loadImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, transformation);

    }

    public static void loadImage(Context context, Object imgPath, ImageView imageView){
        // Passing null skips the transformation step, leaving only the centre crop set in the
        // options.
        loadImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, null);
    }


    /**
     * 加载圆角矩形
     */
    public static void loadRoundImage(Context context, Object imgPath, ImageView imageView, int resDefaultId, int resErrorId, BitmapTransformation[] transformation) {
        // Forwards the arguments unchanged, so any rounding comes only from the transformations
        // the caller supplies.
        loadImage(context, imgPath, imageView, resDefaultId, resErrorId, transformation);
    }


    public static void loadRoundImage(Context context, Object imgPath, ImageView imageView, BitmapTransformation[] transformation) {

        loadImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, transformation);
    }

    /**
     * 按宽高比裁切后加载圆角图片，使用默认的占位图和错误图
     */
    public static void loadRoundImage(Context context, Object imgPath, ImageView imageView,float widthHeightRatio) {
        // The ratio goes to the crop step with the three remaining arguments set to -1; this crop
        // runs before the corner rounding because it comes first in the array below.
        BitmapTransformation cropTransformation = new CropTransformation(CropTransformation.CropType.RECTANGLE, widthHeightRatio , -1, -1, -1);
        // The corner radius is the value ScreenUtil.dip2px returns for 8.0F.
        BitmapTransformation roundedCornersTransformation = new RoundedCornersTransformation(ScreenUtil.dip2px(8.0F), 0);
        loadRoundImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, new BitmapTransformation[]{cropTransformation, roundedCornersTransformation});
    }




    /**
     * 加载圆形
     */
    public static void loadCircleImage(Context context, Object imgPath, ImageView imageView, int resDefaultId, int resErrorId, BitmapTransformation[] transformation) {
        // Forwards the arguments unchanged, so the circular shape depends entirely on the
        // transformations passed in.
        loadImage(context, imgPath, imageView, resDefaultId, resErrorId, transformation);
    }

    public static void loadCircleImage(Context context, Object imgPath, ImageView imageView, BitmapTransformation[] transformation) {
        // The portrait drawable serves as both the placeholder and the error image.
        loadImage(context, imgPath, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, transformation);
    }

    public static void loadCircleImage(Context context, Object imgPath, ImageView imageView) {
        BitmapTransformation cropTransformation = new CropTransformation(CropTransformation.CropType.CIRCLE);
        loadCircleImage(context, imgPath, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, new BitmapTransformation[]{cropTransformation});
    }

    public static void loadCircleImage(Context context, Object imgPath, ImageView imageView, int defResId) {
        BitmapTransformation cropTransformation = new CropTransformation(CropTransformation.CropType.CIRCLE);
        // Only the placeholder comes from the caller; a failed load shows the generic load-error
        // drawable instead of a portrait.
        loadCircleImage(context, imgPath, imageView, defResId, R.drawable.img_load_error_base, new BitmapTransformation[]{cropTransformation});
    }

    public static void loadCircleImage(Context context, Object imgPath, ImageView imageView, int defResId, int errorResId) {
        BitmapTransformation cropTransformation = new CropTransformation(CropTransformation.CropType.CIRCLE);
        loadCircleImage(context, imgPath, imageView, defResId, errorResId, new BitmapTransformation[]{cropTransformation});
    }

    /**
     * 加载圆角黑白
     */
    public static void loadGrayImage(Context context, Object imgPath, ImageView imageView) {
        // Uses the same crop-then-round order as loadRoundImage(float), but with the GRAY crop
        // type and no ratio argument.
        BitmapTransformation cropTransformation = new CropTransformation(CropTransformation.CropType.GRAY);
        BitmapTransformation roundedCornersTransformation = new RoundedCornersTransformation(ScreenUtil.dip2px(8.0F), 0);
        loadRoundImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, new BitmapTransformation[]{cropTransformation, roundedCornersTransformation});
    }

}
