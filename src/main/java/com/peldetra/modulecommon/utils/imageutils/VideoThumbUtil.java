/*
 * Shows video thumbnails in ImageViews, keeping each generated bitmap in an LruCache keyed by
 * video path. A cache hit is set directly. A miss starts an AsyncTask that grabs an early frame
 * and scales it off the main thread, then caches it. It sets the bitmap only if the view's tag
 * still equals the path, so a recycled view does not get another item's thumbnail.
 */
package com.peldetra.modulecommon.utils.imageutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.HashMap;

import lombok.SneakyThrows;

/**
 * 视频缩略图，显示前必须先对 ImageView 调用 setTag(path)，否则会空指针
 */

public class VideoThumbUtil {
    /**
     * 上下文
     */
    private Context context;
    private LruCache<String, Bitmap> lruCache;

    public VideoThumbUtil(Context context) {
        this.context = context;
        // The cache limit is a quarter of the VM's maximum heap in bytes, since sizeOf counts each
        // bitmap's bytes; with a 256 MB heap the cache holds up to 64 MB of thumbnails before
        // evicting the least recently used.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int maxSize = maxMemory / 4;
        lruCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * 将产生的图片保存到集合中LruCache
     */
    private void addBitmapToCache(String path, Bitmap bitmap) {
        // Only the first bitmap for a path is kept; a later one for the same path is discarded
        // rather than replacing it.
        if (getBitmapToCache(path) == null) {
            lruCache.put(path, bitmap);
        }
    }

    /**
     * 从集合中获取对应的图片
     */
    private Bitmap getBitmapToCache(String path) {
        return lruCache.get(path);
    }

    public void showVideoThumbnail(final String path, final int width, final int height, final ImageView imgview) {
        if (getBitmapToCache(path) == null) {
            new MyAsyncTask(path, width, height, imgview).execute(path);
        } else {
            setImageBitmap(getBitmapToCache(path), imgview);
        }
    }

    // 显示图片
    private void setImageBitmap(Bitmap bitmap, ImageView img_content) {
        img_content.setImageBitmap(bitmap);
    }

    /**
     * 创建视频缩略图
     */
    @SneakyThrows
    public static Bitmap getVideoThumbnail(String filePath, int width, int height) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Any failure to open or read the video is caught and printed, leaving bitmap null.
            retriever.setDataSource(filePath, new HashMap<String, String>());
            // getFrameAtTime takes microseconds, so this asks for a frame near the one-second
            // mark.
            bitmap = retriever.getFrameAtTime(1000000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        retriever.release();

        if (bitmap == null) {
            return null;
        }
        // Scales and center-crops to width by height; OPTIONS_RECYCLE_INPUT recycles the full-size
        // frame once the thumbnail is made.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * 进行异步操作
     */
    @SuppressLint("StaticFieldLeak")
    private class MyAsyncTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imgView;
        private String path;
        private int width;
        private int height;

        MyAsyncTask(String path, int width, int height, ImageView imgView) {
            this.imgView = imgView;
            this.path = path;
            this.width = width;
            this.height = height;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return getVideoThumbnail(path, width, height);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                addBitmapToCache(path, result);
            }
            // If the tag still matches but decoding failed, the view is given null and shows no
            // image.
            if (imgView.getTag().equals(path)) {
                setImageBitmap(result, imgView);
            }
        }
    }
}
