/*
 * Loads an OSS image through OssFileDownLoadUtil and puts it into an ImageView; build ignores its
 * context and returns a new, stateless loader on each call.
 */
package com.peldetra.modulebase.utils.cache;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peldetra.modulebase.utils.OssFileDownLoadUtil;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;

/**
 * 阿里云OSS上的图片加载到ImageView(Util 对 OSS 域名下的地址使用)
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static ImageLoader build(Context context) {
        return new ImageLoader();
    }

    /**
     * 下载成功后显示; 失败时保持原图
     */
    public void bindBitmap(String path, final ImageView imageView) {
        OssFileDownLoadUtil.getInstance().loadDrawable(path, new OnObjectCallBack<Drawable>() {
            @Override
            public void onResult(Drawable result) {
                // A null result leaves the view unchanged.
                if (result != null) {
                    imageView.setImageDrawable(result);
                }
            }
        });
    }
}
