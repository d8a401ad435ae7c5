/*
 * Shows community entries as a title plus an image loaded from the item's resource id.
 */
package com.fenriza.consumer.adapter;

import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.PetsCommunityBean;

import java.util.List;

public class PetsCommunityAdapter extends BaseQuickAdapter<PetsCommunityBean, BaseViewHolder> {

    public PetsCommunityAdapter(List<PetsCommunityBean> data) {
        super(R.layout.item_pets_community, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PetsCommunityBean item) {
        helper.setText(R.id.txt_name, item.getTitle());
        // GlideUtil receives the resource id from getResId rather than a url.
        GlideUtil.loadImage(getContext(),item.getResId(),helper.getView(R.id.iv_avatar));
    }
}
