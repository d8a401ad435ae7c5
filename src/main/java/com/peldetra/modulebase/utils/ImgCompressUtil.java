/*
 * Shrinks local image files in place. A file of 25 KB or more is decoded with subsampling toward
 * an 80-pixel box and rotated to match its EXIF orientation. It is then encoded as JPEG at quality
 * 25 over its original path and announced to the media scanner. compressImg comes in a synchronous
 * form that returns a path and an asynchronous form that reports through a listener from
 * ThreadPoolManager. compressImgs applies the synchronous form to a comma-separated list. Other
 * helpers handle compression of a bitmap to a target size, ratio and sample-size math, and
 * re-encoding a file from an external "ymq" folder into the gallery.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.peldetra.modulecommon.listener.IPhotoCompressListener;
import com.peldetra.modulecommon.utils.FileUtil;
import com.peldetra.modulecommon.utils.LogUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgCompressUtil {
    // 指定了最终的画布大小
    private static final int MAX_WIDTH = 80;
    /**
     * Box used by getRatioSize, while loadBitmap repeats the same 80 values as literals.
     */
    private static final int MAX_HEIGHT = 80;

    /**
     * Size threshold in kilobytes, and smaller files are returned without being touched.
     */
    private static final int MAX_FILE_SIZE = 25;
    /**
     * JPEG quality used every time a file is rewritten.
     */
    private static final int QUALITY = 25;

    public static String compressImg(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {

            // Integer division truncates, so a 25,599-byte file counts as 24 KB and is left as it
            // is.
            long fSize = FileUtil.getFileSize(filePath) / 1024;
            if (fSize < MAX_FILE_SIZE) {
                return filePath;
            }

            try {
                Bitmap bmp = getBitmap(filePath);
                // Gives back filePath after a successful rewrite, or an empty string if writing
                // threw an IOException, while any other exception lands in the catch below and
                // returns the path.
                return saveBitmapToFile(context, filePath, bmp);

            } catch (Exception e) {
                e.printStackTrace();
                return filePath;
            }

        }

        return filePath;
    }

    /**
     * description 压缩图片核心代码
     */
    public static void compressImg(Context context, String filePath, IPhotoCompressListener listener) {
        // The listener is called from inside this Runnable, on whichever thread ThreadPoolManager
        // uses to run it.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // An empty path ends the task without calling either listener method.
                if (!TextUtils.isEmpty(filePath)) {

                    long fSize = FileUtil.getFileSize(filePath) / 1024;
                    if (fSize < MAX_FILE_SIZE) {
                        listener.onSuccess(filePath);
                        return;
                    }

                    try {
                        Bitmap bmp = getBitmap(filePath);
                        saveBitmapToFile(context, filePath, bmp, listener);


                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * Unlike the rest of the class, this is an instance method. For "a.jpg,b.jpg" it returns
     * compressImg("a.jpg") + "," + compressImg("b.jpg"), and a path whose save fails adds an empty
     * entry.
     */
    public String compressImgs(Context context, String srcPaths) {

        try {
            if (TextUtils.isEmpty(srcPaths)) {
                return "";
            }

            // String.split drops trailing empty strings, so "a.jpg," yields a single path.
            String[] images = srcPaths.split(",");

            String compressImges = "";
            for (int i = 0; i < images.length; i++) {
                if (i == 0) {
                    compressImges += compressImg(context, images[i]);
                } else {
                    compressImges += "," + compressImg(context, images[i]);
                }

            }
            return compressImges;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Redraws the decoded bitmap onto a new canvas scaled by getRatioSize before saving, and
     * returns an empty string rather than the path on failure.
     */
    public static String compressImg4Canvas(Context context, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {

            long fSize = FileUtil.getFileSize(filePath) / 1024;
            if (fSize < MAX_FILE_SIZE) {
                return filePath;
            }

            try {
                // 从本地读取图片
                Bitmap bmp = getBitmap(filePath);
                // A 400×300 decoded bitmap gives ratio 5, so both the canvas and the target rect
                // are 80×60.
                float ratio = ImgCompressUtil.getRatioSize(bmp.getWidth(), bmp.getHeight());
                Bitmap result = Bitmap.createBitmap((int) (bmp.getWidth() / ratio), (int) (bmp.getHeight() / ratio),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(result);
                Rect rect = new Rect(0, 0, (int) (bmp.getWidth() / ratio), (int) (bmp.getHeight() / ratio));
                // The null source rect draws the whole bitmap, scaled into the target rect.
                canvas.drawBitmap(bmp, null, rect, null);
                return saveBitmapToFile(context, filePath, result);

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }


    /**
     * 对Bitmap进行质量压缩
     */
    public static Bitmap compressImage(Bitmap bitmap, int size) {
        // Encodes at quality 100 first. If the result exceeds size KB, quality becomes
        // size*1024*100/bytes, so size 100 with a 400,000-byte encode gives 25.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // 判断压缩后图片是否大于 size
        int flag = baos.toByteArray().length;
        if (flag / 1024 > size) {
            // 重置baos即清空baos
            options = (size * 1024) * 100 / flag;
            baos.reset();
            // 将压缩后的图片保存到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        Bitmap bm = BitmapFactory.decodeStream(bais, null, null);
        // The input bitmap is recycled, so callers must not use it afterwards and should use the
        // freshly decoded one returned here.
        bitmap.recycle();
        return bm;
    }

    /**
     * Scales by the longer side only, so 400×300 gives 400/80 = 5.0. A square image of any size
     * returns 1, because neither strict comparison holds.
     */
    public static float getRatioSize(int bitWidth, int bitHeight) {
        // 缩放比例
        float ratio = 1;
        float imageHeight = MAX_HEIGHT;
        float imageWidth = MAX_WIDTH;
        // 缩放比，由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        if (bitWidth > bitHeight && bitWidth > imageWidth) {
            // 如果宽度大的话根据宽度固定大小缩放
            ratio = bitWidth / imageWidth;
        } else if (bitWidth < bitHeight && bitHeight > imageHeight) {
            // 如果高度高的话根据高度固定大小缩放
            ratio = bitHeight / imageHeight;
        }
        return ratio;
    }


    /**
     * The compressed data replaces the file at filePath, and that path is returned.
     */
    public static String saveBitmapToFile(Context context, String filePath, Bitmap bitmap) {
        try {
            File saveimg = new File(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveimg));
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, bos);
            bos.flush();
            bos.close();
            bitmap.recycle();
            Uri uri = Uri.fromFile(saveimg);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * The listener receives the absolute path of the overwritten source file, and filePath is
     * returned.
     */
    public static String saveBitmapToFile(Context context, String filePath, Bitmap bitmap, IPhotoCompressListener listener) {
        try {
            File saveimg = new File(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveimg));
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, bos);
            bos.flush();
            bos.close();
            bitmap.recycle();
            Uri uri = Uri.fromFile(saveimg);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            listener.onSuccess(saveimg.getAbsolutePath());
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
            listener.onFailed(e.getMessage());
            return "";
        }
    }

    /**
     * description 把压缩后的图片在转换成Bitmap
     */
    public static Bitmap getBitmap(String imageLocalPath) {

        if (TextUtils.isEmpty(imageLocalPath)) {
            return null;
        }

        return loadBitmap(imageLocalPath);
    }






    /**
     * Decodes in two passes. The inJustDecodeBounds pass reads only the dimensions, and the second
     * pass decodes with inSampleSize. For 4000×3000, be is 50, and the decoder rounds that down to
     * the power of two 32, giving roughly 125×94 rather than 80 pixels wide.
     */
    public static Bitmap loadBitmap(String imageLocalPath) {
        BitmapFactory.Options newOptions = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageLocalPath, newOptions);
        newOptions.inJustDecodeBounds = false;
        int w = newOptions.outWidth;
        int h = newOptions.outHeight;
        float hh = 80f;// 这里设置高度为80f
        float ww = 80f;// 这里设置宽度为80f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOptions.outWidth / ww);
        } else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOptions.outHeight / hh);
        }
        if (be <= 0) {
            be = 1;
        }
        newOptions.inSampleSize = be;
        newOptions.inPreferredConfig =   Bitmap.Config.ARGB_8888;
        newOptions.inPurgeable = true;
        newOptions.inInputShareable = true;
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds设回false了
        Bitmap sampled = BitmapFactory.decodeFile(imageLocalPath, newOptions);
        // An undecodable file returns null before any EXIF data is read.
        if (sampled == null) {
            return null;
        }

        // BitmapFactory does not apply EXIF orientation, so the rotation is read and applied
        // separately.
        int degree = readPictureDegree(imageLocalPath);
        LogUtil.e("   图片的旋转角度  " + degree);

        return rotateBitmap(sampled, degree);
    }

    /**
     * 读取图片属性：旋转的角度
     * @param path 图片绝对路径
     * @return degree旋转的角度
     */
    public static int readPictureDegree(String path) {
        int degree  = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            LogUtil.e("图片的旋转角度 orientation  " + orientation);

            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    degree=0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree=90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree=180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree=270;
                    break;
            }

        } catch (IOException e) {
            LogUtil.e("图片的旋转角度 出现了异常  ");

            e.printStackTrace();
        }
        return degree;
    }
    /**
     * 旋转图片
     * @param bitmap 原始图片
     * @param angle 旋转角度
     * @return Bitmap  旋转后的图片
     */
    private static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The filter flag smooths the rotated pixels, and for 90 or 270 degrees the width and
        // height trade places.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
    }


    /**
     * For an 800-high, 1000-wide source with a 200×200 target, the rounded ratios are 4 and 5, and
     * the smaller one, 4, is returned. A source within the target in both directions keeps 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }


    /**
     * 保存图片到目录
     */
    public static String saveImageToGallery(Context context, String fileName) {
        String storePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ymq";
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        File file = new File(appDir, fileName);
        try {

            // 拿到Bitmap（须在打开输出流之前读取，否则文件已被清空）
            Bitmap bitmap = loadBitmap(file.getPath());
            if (bitmap == null) {
                return "";
            }
            FileOutputStream fos = new FileOutputStream(file);
            // 压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
            fos.flush();
            fos.close();
            bitmap.recycle();

            // insertImage adds a media store entry built from the file just written, and its
            // returned URI is not kept.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
