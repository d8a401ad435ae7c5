/*
 * Picasso transformation that draws the source into a new bitmap of the same size through a
 * rounded rectangle inset by margin, then recycles the source as Picasso requires.
 */
package com.peldetra.modulecommon.utils.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso圆角变换
 */
public class RoundedCornersTransformation implements Transformation {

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
    public Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader keeps source coordinates, so margin 10 on a 200px-wide image shows pixels 10
        // to 190 and leaves the border transparent.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        source.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso caches results by this key, so both parameters are included.
        return "RoundedCornersTransformation(" + radius + "," + margin + ")";
    }
}
