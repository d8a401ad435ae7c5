/*
 * Wraps an image address, an optional local path and a lazily loaded drawable, and draws that
 * drawable into an ImageView with 2dp rounded corners. The first getDrawable(ImageView) call loads
 * the image from url through YmUtils and caches the result only if the view's tag still equals
 * url. Later calls reuse the cached drawable directly.
 */
package com.fenriza.consumer.bean;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.utils.GlideDrawableUtil;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.bean.BaseBean;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.glide.BitmapTransformation;
import com.peldetra.modulecommon.utils.glide.RoundedCornersTransformation;

import org.json.JSONObject;

public class ImageBean extends BaseBean {
    private String localUrl;
    private String url;
    /**
     * Typed as Object, but this class only ever assigns a Drawable to it, which is why
     * getDrawable() can cast it.
     */
    private Object drawable;

    public ImageBean(String url, String localUrl) {
        this.url = url;
        this.localUrl = localUrl;
    }

    /**
     * localUrl stays null with this constructor.
     */
    public ImageBean(String url) {
        this.url = url;
    }

    @Override
    protected void init(JSONObject jSon) {

    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Drawable getDrawable() {
        return (Drawable) drawable;
    }

    /**
     * The view's tag must hold this url before the call; otherwise the tag check fails, the loaded
     * image is dropped, drawable stays null and the next call loads again.
     */
    public void getDrawable(final ImageView imageView) {
        if (drawable == null) {
            YmUtils.getInstance().loadBitmap(url, new OnObjectCallBack<Drawable>() {
                @Override
                public void onResult(Drawable result) {
                    if (result != null) {
                        // only apply if the view still shows this url
                        String tag = (String) imageView.getTag();
                        // Guards against a view that was given another image while the load ran:
                        // for example, tag "b.png" against url "a.png" leaves the view and the
                        // cache untouched.
                        if (url.equals(tag)) {
                            drawable = result;

                            BitmapTransformation roundCornersTransformation = new RoundedCornersTransformation(ScreenUtil.dip2px(2), 0);
                            GlideDrawableUtil.loadRoundImage(ModuleBaseApplication.getInstance().getAppContext(), drawable, imageView, roundCornersTransformation);
                        }
                    }
                }
            });
            // Returning here keeps the cached branch below from running with a null drawable; in
            // this path the view is updated later, inside the callback.
            return;
        }
        BitmapTransformation roundCornersTransformation = new RoundedCornersTransformation(ScreenUtil.dip2px(2), 0);
        GlideDrawableUtil.loadRoundImage(ModuleBaseApplication.getInstance().getAppContext(), drawable, imageView, roundCornersTransformation);
    }

    /**
     * 请勿随意调用
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
