/*
 * Glide transformation that cuts a region from the source and draws it into a pooled ARGB_8888
 * bitmap, as a circle, as a rectangle of a given width-to-height ratio, or as a full greyscale
 * copy. transform computes the source rectangle first, then the output size, then draws with the
 * paint that suits the type. The output size comes from the width and height fields, or from the
 * crop rectangle when a field is not positive.
 */
package com.peldetra.modulecommon.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.Gravity;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * 裁剪变换：圆形、按宽高比截取矩形、黑白
 */
public class CropTransformation extends BitmapTransformation {

    public enum CropType {
        /**
         * 居中截取正方形后裁成圆形
         */
        CIRCLE,
        /**
         * 按宽高比截取矩形
         */
        RECTANGLE,
        /**
         * 黑白
         */
        GRAY
    }

    private CropType cropType;
    private float aspectRatio;
    private int width;
    private int height;
    private int gravity;

    public CropTransformation(CropType cropType) {
        // Defaults are ratio 1, source-derived size and a centred crop.
        this(cropType, 1f, -1, -1, -1);
    }

    /**
     * @param cropType    裁剪类型
     * @param aspectRatio 宽高比(RECTANGLE时使用)
     * @param width       输出宽度，-1为按原图
     * @param height      输出高度，-1为按原图
     * @param gravity     截取位置(Gravity.TOP/BOTTOM)，-1为居中
     */
    public CropTransformation(CropType cropType, float aspectRatio, int width, int height, int gravity) {
        this.cropType = cropType;
        this.aspectRatio = aspectRatio;
        this.width = width;
        this.height = height;
        this.gravity = gravity;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();
        Rect src;
        if (cropType == CropType.GRAY) {
            src = new Rect(0, 0, srcWidth, srcHeight);
        } else {
            // CIRCLE forces ratio 1, so its crop is a square.
            float ratio = cropType == CropType.CIRCLE ? 1f : aspectRatio;
            int cropWidth = srcWidth;
            // Width is kept and height derived from it; if that exceeds the source, height is
            // capped and width derived instead. At ratio 2, a 400x300 source gives 400x200. At
            // ratio 1 the derived 400 exceeds 300, so the crop becomes a 300x300 square.
            int cropHeight = (int) (srcWidth / ratio);
            if (cropHeight > srcHeight) {
                cropHeight = srcHeight;
                cropWidth = (int) (srcHeight * ratio);
            }
            // Centred by default: 400x200 inside 400x300 gives left 0 and top 50. Gravity.TOP sets
            // top to 0 and Gravity.BOTTOM sets it to 100; left always stays centred.
            int left = (srcWidth - cropWidth) / 2;
            int top = (srcHeight - cropHeight) / 2;
            if (gravity == Gravity.TOP) {
                top = 0;
            } else if (gravity == Gravity.BOTTOM) {
                top = srcHeight - cropHeight;
            }
            src = new Rect(left, top, left + cropWidth, top + cropHeight);
        }
        int resultWidth = width > 0 ? width : src.width();
        int resultHeight = height > 0 ? height : src.height();
        Bitmap result = pool.get(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
        // Alpha is enabled so the area outside the circle stays transparent.
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Rect dst = new Rect(0, 0, resultWidth, resultHeight);
        if (cropType == CropType.CIRCLE) {
            // The region is cut out and scaled to the output size so the shader's pixels line up
            // with the circle drawn from the origin.
            Bitmap square = Bitmap.createBitmap(toTransform, src.left, src.top, src.width(), src.height());
            Bitmap scaled = Bitmap.createScaledBitmap(square, resultWidth, resultHeight, true);
            paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawCircle(resultWidth / 2f, resultHeight / 2f, Math.min(resultWidth, resultHeight) / 2f, paint);
        } else {
            if (cropType == CropType.GRAY) {
                ColorMatrix matrix = new ColorMatrix();
                // Saturation 0 maps every colour to grey.
                matrix.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            }
            // RECTANGLE and GRAY both scale src into the whole output; for GRAY, src is the full
            // bitmap.
            canvas.drawBitmap(toTransform, src, dst, paint);
        }
        return result;
    }

    @Override
    protected String key() {
        // Every constructor parameter is part of the key, so changing any one of them gives a
        // separate cache entry.
        return "CropTransformation(" + cropType + "," + aspectRatio + "," + width + "," + height + "," + gravity + ")";
    }
}
