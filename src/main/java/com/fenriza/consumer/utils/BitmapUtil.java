/*
 * Decodes a drawable resource at a reduced sample size, then scales the result to an exact pixel
 * size.
 */
package com.fenriza.consumer.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Desc: 图片解码
 */
public class BitmapUtil {

    /**
     * 从资源解码图片并缩放到指定宽高(px); 先按比例采样, 不把大图整张读进内存
     */
    public static Bitmap decodeBitmapFromResourcesPath(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        int inSampleSize = 1;
        // Doubles the sample size while the halved image would still cover the request. For
        // example, 4000x3000 with a 500x500 request goes 1, 2, 4 and stops at 4 (1000x750), since
        // 8 would give a height of 375.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);
        // decodeResource returns null when the resource cannot be decoded.
        if (bitmap == null) {
            return null;
        }
        // Scales to exactly reqWidth x reqHeight whatever the source aspect ratio is, so the image
        // can stretch.
        return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
    }
}
