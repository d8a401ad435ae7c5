/*
 * Loads images from file paths and either encodes them as Base64 JPEG text or writes a
 * downsampled, recompressed JPEG copy into ConstantFile.PATH_IMAGES. compressImg reads the image
 * bounds first and picks a power-of-two sample size. It then decodes once at that size and writes
 * the result, returning the input path on any failure.
 */
package com.peldetra.modulecommon.utils.imageutils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片压缩工具类
 */
public class ImageCompressUtil {

    /**
     * 压缩后图片的最长边(px)
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG压缩质量
     */
    private static final int QUALITY = 80;

    /**
     * 读取图片，文件不存在或无法解码时返回null
     */
    public static Bitmap getBitmap(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 图片转成Base64编码的字符串，文件不存在时返回""
     */
    public static String file2Base64StrBy(String path) {
        Bitmap bitmap = getBitmap(path);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Encodes at quality 100 and full decoded size; Base64.DEFAULT inserts line breaks into
        // the output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 压缩图片(最长边不超过MAX_SIDE，JPEG质量QUALITY)，保存到ConstantFile.PATH_IMAGES下的新文件
     *
     * @return 压缩后的路径，失败时返回原路径
     */
    public static String compressImg(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            // Doubles the sample size until the longest side fits: for 4000x3000 the longest side
            // goes 4000, 2000, then 1000 at sample size 4, which decodes to 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return path;
            }
            FileUtil.createAllFile();
            // The output takes the source name with a compress_ prefix, so compressing the same
            // file again overwrites the earlier copy.
            String outPath = ConstantFile.PATH_IMAGES + "compress_" + new File(path).getName();
            FileOutputStream fos = new FileOutputStream(outPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
            fos.close();
            return outPath;
        } catch (Exception e) {
            e.printStackTrace();
            return path;
        }
    }
}
