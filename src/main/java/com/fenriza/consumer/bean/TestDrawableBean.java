/*
 * Pairs an image url with a lazily loaded Drawable and puts that image into an ImageView. The
 * first request loads the url asynchronously through YmUtils and keeps the result. Later requests
 * reuse the kept Drawable without loading again.
 */
package com.fenriza.consumer.bean;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.bean.BaseBean;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;

import org.json.JSONObject;

public class TestDrawableBean extends BaseBean {


    private String url = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void init(JSONObject item) {

    }

    private Drawable drawable;

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * The view's tag must already hold this bean's url as a String, because the callback casts the
     * tag and calls equals on it.
     */
    public void getDrawable(ImageView imageView) {
        if (drawable == null) {
            YmUtils.getInstance().loadBitmap(url, new OnObjectCallBack<Drawable>() {
                @Override
                public void onResult(Drawable object) {
                    if (object != null) {
                        // only apply if the view still shows this bean's url
                        String url = (String) imageView.getTag();
                        // If the view was re-tagged to another url while loading, the result is
                        // dropped and not cached.
                        if (url.equals(TestDrawableBean.this.url)) {
                            drawable = object;
                            imageView.setImageDrawable(object);
                        }
                    }
                }
            });
        } else {
            imageView.setImageDrawable(drawable);
        }
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
