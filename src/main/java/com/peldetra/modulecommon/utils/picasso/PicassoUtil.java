/*
 * Loads images into ImageViews with Picasso from a resource id, path or URL string, File or Uri.
 * Every overload funnels into the six-argument loadImage. It chooses the request source by
 * argument type, sets placeholder and error drawables, fits and center-crops to the view, and
 * applies an optional list of transformations. The round, circle and gray variants differ only in
 * the default drawables and transformation lists they pass. Calls made off the main thread are
 * dropped.
 */
package com.peldetra.modulecommon.utils.picasso;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.peldetra.modulecommon.BuildConfig;
import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.bumptech.glide.util.Util;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicassoUtil {


    /**
     * 加载网络图片
     *
     * @param context        上下文
     * @param imgPath        图片地址
     * @param imageView      ImageView的实例
     * @param resDefaultId   默认图片资源
     * @param transformation 对图片处理类，可为空
     */
    public static void loadImage(Context context,
                                 Object imgPath,
                                 ImageView imageView,
                                 int resDefaultId,
                                 int resErrorId,
                                 List<Transformation> transformation) {
        // An empty string is replaced by the placeholder id and then loads through the Integer
        // branch. A null path matches no branch and is only logged.
        if (imgPath instanceof String && TextUtils.isEmpty(imgPath.toString())) {
            imgPath = resDefaultId;
        }
        // Picasso's into must run on the main thread, so off-thread calls load nothing, not even
        // the placeholder.
        if (!Util.isOnMainThread()) {
            LogUtil.i("is not OnMainThread");
            return;
        }
        // Logging on the shared Picasso instance is set on every call.
        Picasso.with(context).setLoggingEnabled(BuildConfig.DEBUG);

        RequestCreator requestCreator;
        if (imgPath instanceof Integer) {
            requestCreator = Picasso.with(context).load((Integer) imgPath);
        } else if (imgPath instanceof String) {
            String strTemp = (String) imgPath;
            // A string containing "storage/emulated" is wrapped in a File, so
            // "/storage/emulated/0/a.jpg" loads from disk. Other strings go to load(String) as a
            // URL or path.
            if (strTemp.contains("storage/emulated")) {
                requestCreator = Picasso.with(context).load(new File((String) imgPath));
            } else {
                requestCreator = Picasso.with(context).load((String) imgPath);
            }
        } else if (imgPath instanceof File) {
            requestCreator = Picasso.with(context).load((File) imgPath);
        } else if (imgPath instanceof Uri) {
            requestCreator = Picasso.with(context).load((Uri) imgPath);
        } else {
            LogUtil.i("imgPath类型错误" + imgPath);
            return;
        }
        // fit waits until the ImageView is measured and scales to its size; with centerCrop the
        // image fills the bounds. The tag is the same path object, so requests can be paused or
        // cancelled by it.
        requestCreator.error(resErrorId)
                .placeholder(resDefaultId)
                .fit()
                //centerCrop() 会将图片居中剪裁，图片一些多余的部分就被裁掉了，而图片的显示只需要填满整个空间即可
                .centerCrop()
                .priority(Picasso.Priority.HIGH)
                .tag(imgPath);

        // Picasso applies transformations in list order.
        if (transformation != null) {
            requestCreator.transform(transformation);
        }
        // On failure Picasso shows the error drawable itself; the callback only logs.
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
     * 加载网络图片
     *
     * @param context        上下文
     * @param imgPath        图片地址
     * @param imageView      ImageView的实例
     * @param transformation 对图片处理类，可为空
     */
    public static void loadImage(Context context,
                                 Object imgPath,
                                 ImageView imageView,
                                 List<Transformation> transformation) {
        // Uses the grey base placeholder and the load-error drawable.
        loadImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, transformation);
    }

    /**
     * 加载网络图片
     *
     * @param context   上下文
     * @param imgPath   图片地址
     * @param imageView ImageView的实例
     */
    public static void loadImage(Context context, Object imgPath, ImageView imageView) {
        loadImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, null);
    }


    /**
     * 加载网络图片，设置有圆角
     *
     * @param context        上下文
     * @param imgPath        图片地址
     * @param imageView      ImageView的实例
     * @param resDefaultId   默认图片资源Id
     * @param transformation 对图片处理类，可为空
     */
    public static void loadRoundImage(Context context, Object imgPath, ImageView imageView, int resDefaultId, int resErrorId,
                                      List<Transformation> transformation) {
        // Adds no rounding itself; any shape comes only from the list passed in.
        loadImage(context, imgPath, imageView, resDefaultId, resErrorId, transformation);
    }

    /**
     * 加载网络图片，设置有圆角
     *
     * @param context        上下文
     * @param imgPath        图片地址
     * @param imageView      ImageView的实例
     * @param transformation 对图片处理类，可为空
     */
    public static void loadRoundImage(Context context, Object imgPath, ImageView imageView, List<Transformation> transformation) {
        loadImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, transformation);
    }

    /**
     * @param context      上下文
     * @param imgPath      图片地址
     * @param imageView    ImageView的实例
     * @param aspectRatio  长宽比
     */
    public static void loadRoundImage(Context context, Object imgPath, ImageView imageView, float aspectRatio) {

        // One rounding transformation sized from 8 dp converted by ScreenUtil.dip2px.
        List<Transformation> transformations = new ArrayList<>();
        //圆角图片
        transformations.add(new RoundedCornersTransformation(ScreenUtil.dip2px(8), 0));

        loadRoundImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, transformations);
    }


    /**
     * 加载网络图片，设置有圆形
     *
     * @param context        上下文
     * @param url            图片地址
     * @param imageView      ImageView的实例
     * @param resDefaultId   默认图片资源Id
     * @param transformation 对图片处理类，可为空
     */
    public static void loadCircleImage(Context context, Object url, ImageView imageView,
                                       int resDefaultId, int resErrorId,
                                       List<Transformation> transformation) {
        // Adds no circle crop itself; the shape comes from the caller's list.
        loadImage(context, url, imageView, resDefaultId, resErrorId, transformation);
    }

    /**
     * 加载网络图片
     *
     * @param context        上下文
     * @param imgPath        图片地址
     * @param imageView      ImageView的实例
     * @param transformation 对图片处理类，可为空
     */
    public static void loadCircleImage(Context context, Object imgPath, ImageView imageView, List<Transformation> transformation) {
        // The portrait drawable serves as both placeholder and error image.
        loadImage(context, imgPath, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, transformation);
    }

    /**
     * 加载圆形图片
     *
     * @param context   上下文
     * @param path      图片地址
     * @param imageView ImageView的实例
     */
    public static void loadCircleImage(Context context, Object path, ImageView imageView) {
        List<Transformation> transformations = new ArrayList<>();
        // The CIRCLE crop type is the only transformation, passed with portrait defaults.
        transformations.add(new CropTransformation(CropTransformation.CropType.CIRCLE));
        loadCircleImage(context, path, imageView, R.drawable.default_portrait_grey, R.drawable.default_portrait_grey, transformations);

    }

    /**
     * 加载网络图片，灰色并设置有圆角
     *
     * @param context   上下文
     * @param imgPath   图片地址
     * @param imageView ImageView的实例
     */
    public static void loadGrayImage(Context context, Object imgPath, ImageView imageView) {

        // Gray comes before rounding, and the two run in that order.
        List<Transformation> transformations = new ArrayList<>();
        //灰色图片
        transformations.add(new CropTransformation(CropTransformation.CropType.GRAY));
        //圆角图片
        transformations.add(new RoundedCornersTransformation(ScreenUtil.dip2px(8), 0));
        loadRoundImage(context, imgPath, imageView, R.drawable.img_default_grey_base, R.drawable.img_load_error_base, transformations);
    }

}
