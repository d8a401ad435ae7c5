/*
 * Picasso transformation that returns a new ARGB_8888 bitmap: either a circle cut from the centred
 * square of the source, or a greyscale copy. It then recycles the source, as Picasso expects when
 * a different bitmap is returned.
 */
package com.peldetra.modulecommon.utils.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso裁剪变换：圆形、黑白
 */
public class CropTransformation implements Transformation {

    public enum CropType {
        /**
         * 居中截取正方形后裁成圆形
         */
        CIRCLE,
        /**
         * 黑白
         */
        GRAY
    }

    private CropType cropType;

    public CropTransformation(CropType cropType) {
        this.cropType = cropType;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap result;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (cropType == CropType.CIRCLE) {
            int size = Math.min(source.getWidth(), source.getHeight());
            // The square uses the shorter side and is centred: a 400x300 source gives size 300 at
            // x 50, y 0.
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // createBitmap can return the source itself when the square covers all of it, so the
            // square is recycled only when it is a separate bitmap.
            if (square != source) {
                square.recycle();
            }
        } else {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(result).drawBitmap(source, 0, 0, paint);
        }
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // The key names only the crop type, the one parameter.
        return "CropTransformation(" + cropType + ")";
    }
}
