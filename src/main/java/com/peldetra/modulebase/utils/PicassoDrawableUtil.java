/*
 * Loads images into ImageViews through Picasso. The overloads fill in default placeholder and
 * error drawables, or build preset transformation lists for rounded, circular and gray images.
 * Every overload ends in the six-argument loadImage, which turns the source object into a Picasso
 * request, applies fit, center-crop, high priority and any given transformations, and starts the
 * load. The round and circle overloads that take resource ids add nothing themselves; the shape
 * comes only from the transformation list passed down. A load only starts on the main thread; from
 * any other thread the call just logs.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.peldetra.modulecommon.BuildConfig;
import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.picasso.CropTransformation;
import com.peldetra.modulecommon.utils.picasso.RoundedCornersTransformation;
import com.bumptech.glide.util.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * picasso 加载工具类
 */
@SuppressWarnings("unused")
public class PicassoDrawableUtil {
    /**
     * The source may be a resource id, a path or URL string, a File or a Uri. Any other type,
     * including null, is logged and dropped without touching the view.
     */
    public static void loadImage(Context context, Object imgPath, final ImageView imageView,
                                 int resDefaultId, int resErrorId, List<Transformation> tantTransformationList) {
        // An empty string becomes the boxed placeholder id, so it falls into the Integer branch
        // below and the default drawable is loaded instead of a failing request.
        if ((imgPath instanceof String) && TextUtils.isEmpty((String) imgPath)) {
            imgPath = resDefaultId;
        }
        // 只在主线程里加载图片
        if (!Util.isOnMainThread()) {
            // Off the main thread the request is dropped, not posted to the main thread, so
            // callers on worker threads get no image.
            LogUtil.i("is not OnMainThread");
            return;
        }
        // Logging is set on the shared Picasso instance at every call, following the debug flag of
        // the common module's build.
        Picasso.with(context).setLoggingEnabled(BuildConfig.DEBUG);
        RequestCreator requestCreator;
        // Resource ids are checked first; the empty-string replacement above also ends up on this
        // path.
        if (imgPath instanceof Integer) {
            requestCreator = Picasso.with(context).load((int) imgPath);
        } else if (imgPath instanceof String) {
            String imgPathStr = (String) imgPath;
            // A plain substring test picks out local files: "/storage/emulated/0/a.jpg" is loaded
            // as a File, while any other string, such as an http URL, goes to Picasso as a URI
            // string.
            if (imgPathStr.contains("storage/emulated")) {
                // 本地文件路径
                requestCreator = Picasso.with(context).load(new File(imgPathStr));
            } else {
                requestCreator = Picasso.with(context).load(imgPathStr);
            }
        } else if (imgPath instanceof File) {
            requestCreator = Picasso.with(context).load((File) imgPath);
        } else if (imgPath instanceof Uri) {
            requestCreator = Picasso.with(context).load((Uri) imgPath);
        } else {
            LogUtil.i("imgPath类型错误" + imgPath);
            return;
        }
        // fit() waits until the ImageView has been measured and resizes to its bounds, and
        // centerCrop fills those bounds. On failure the error drawable replaces the placeholder.
        // The tag is the source object itself, so requests can be paused or cancelled by that same
        // value.
        requestCreator.error(resErrorId)
                .placeholder(resDefaultId)
                .fit()
                .centerCrop()
                .priority(Picasso.Priority.HIGH)
                .tag(imgPath);
        // Null means no extra transformation; a given list runs in its own order after the resize.
        if (tantTransformationList != null) {
            requestCreator.transform(tantTransformationList);
        }
        // The callback only logs failures; success needs no handling because Picasso has already
        // set the image on the view.
        requestCreator.into(imageView, new Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {
                LogUtil.i("图片加载失败");
            }
        });
    }

    /**
     * 普通加载
     *
     * @param context
     * @param imgPath
     * @param imageView
     */
    public static void loadImage(Context context, Object imgPath, final ImageView imageView, List<Transformation> transformations) {
        // Uses the grey placeholder and the load-error drawable as defaults.
        loadImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, transformations);
    }

    public static void loadImage(Context context, Object imgPath, final ImageView imageView) {
        loadImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, null);
    }

    /**
     * @param context
     * @param imgPath
     * @param imageView
     * @param resDefaultId 待加载图片
     * @param resErrorId   失败图片
     */
    public static void loadRoundImage(Context context, Object imgPath, final ImageView imageView,
                                      int resDefaultId, int resErrorId, List<Transformation> transformations) {
        loadImage(context, imgPath, imageView, resDefaultId, resErrorId, transformations);
    }

    /**
     * 使用传入的变换加载
     *
     * @param context
     * @param imgPath
     * @param imageView
     */
    public static void loadRoundImage(Context context, Object imgPath, final ImageView imageView, List<Transformation> transformations) {
        loadImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, transformations);
    }

    /**
     * 圆角加载
     *
     * @param context
     * @param imgPath
     * @param imageView
     * @param aspectRatio 未使用
     */
    public static void loadRoundImage(Context context, Object imgPath, final ImageView imageView, float aspectRatio) {
        List<Transformation> transformationList = new ArrayList<>();

        // A single rounded-corners transformation whose radius is 8 dp, converted to pixels by
        // ScreenUtil.
        transformationList.add(new RoundedCornersTransformation(ScreenUtil.dip2px(8), 0));
        loadRoundImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, transformationList);
    }

    /**
     * @param context
     * @param imgPath
     * @param imageView
     * @param resDefaultId 待加载图片
     * @param resErrorId   失败图片
     */
    public static void loadCircleImage(Context context, Object imgPath, final ImageView imageView,
                                       int resDefaultId, int resErrorId, List<Transformation> transformations) {
        loadImage(context, imgPath, imageView, resDefaultId, resErrorId, transformations);
    }

    /**
     * 默认头像占位图，使用传入的变换
     *
     * @param context
     * @param imgPath
     * @param imageView
     */
    public static void loadCircleImage(Context context, Object imgPath, final ImageView imageView, List<Transformation> transformations) {
        // The grey portrait drawable serves as both placeholder and error image.
        loadImage(context, imgPath, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, transformations);
    }

    /**
     * 纯圆处理
     *
     * @param context
     * @param imgPath
     * @param imageView
     */
    public static void loadCircleImage(Context context, Object imgPath, final ImageView imageView) {
        List<Transformation> transformationList = new ArrayList<>();
        // Circle crop is the only transformation, applied to the image after it has been fitted
        // and center-cropped to the view.
        transformationList.add(new CropTransformation(CropTransformation.CropType.CIRCLE));
        loadCircleImage(context, imgPath, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, transformationList);
    }

    /**
     * 裁剪圆角   灰度图片
     *
     * @param context
     * @param imgPath
     * @param imageView
     */
    public static void loadGrayImage(Context context, Object imgPath, final ImageView imageView) {
        List<Transformation> transformationList = new ArrayList<>();
        // Order matters: the gray crop runs first, and the corners are then rounded on its output.
        transformationList.add(new CropTransformation(CropTransformation.CropType.GRAY));
        transformationList.add(new RoundedCornersTransformation(ScreenUtil.dip2px(8), 0));
        loadRoundImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, transformationList);
    }
}
