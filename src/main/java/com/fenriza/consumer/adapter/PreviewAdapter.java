/*
 * Shows preview photos by loading each item's url asynchronously through YmUtils, drawing the
 * result with Glide and storing it in CacheDisk.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.peldetra.modulebase.cache.CacheDisk;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.PreviewPhotoBean;

public class PreviewAdapter extends BaseQuickAdapter<PreviewPhotoBean, BaseViewHolder> {
    private Context mContext;
    public PreviewAdapter(Context context) {
        super(R.layout.preview_adapter_layout);
        this.mContext=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PreviewPhotoBean item) {
        // The view is fetched from the holder inside the callback, so it is whatever row the
        // holder is bound to when the load finishes.
        YmUtils.getInstance().loadBitmap(item.getUrl(), result -> {
            if (result!=null){
                GlideUtil.loadImage(mContext, result, (ImageView)helper.getView(R.id.mImageIcon), R.drawable.default_heard_icon, R.drawable.default_heard_icon,null);
                CacheDisk.getInstance(mContext).putDrawable(item.getUrl(), result);
            }
        });

    }
}
