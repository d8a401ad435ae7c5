/*
 * Glide transformation that draws the source, unscaled, into a pooled bitmap of the same size
 * through a rounded rectangle inset by margin on every side. The corners and margins are left
 * transparent.
 */
package com.peldetra.modulecommon.utils.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/**
 * 圆角变换
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private int radius;
    private int margin;

    /**
     * @param radius 圆角半径(px)
     * @param margin 四周留白(px)
     */
    public RoundedCornersTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader keeps source coordinates, so the margin crops the image edge rather than
        // shrinking it: a 200px-wide source with margin 10 shows pixels 10 to 190.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        return result;
    }

    @Override
    protected String key() {
        // Both parameters are in the key, so different radii or margins are cached separately.
        return "RoundedCornersTransformation(" + radius + "," + margin + ")";
    }
}
