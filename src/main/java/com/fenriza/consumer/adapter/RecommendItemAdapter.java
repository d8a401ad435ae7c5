/*
 * Lists recommended articles, each with a title and an image loaded from its url. It reuses the
 * item_pets_community layout, so it shares view ids with PetsCommunityAdapter.
 */
package com.fenriza.consumer.adapter;

import com.peldetra.modulebase.utils.cache.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.RecommendItemBean;

import java.util.List;

public class RecommendItemAdapter extends  BaseQuickAdapter<RecommendItemBean.ConsultInfoVOListBean, BaseViewHolder> {

    public RecommendItemAdapter(List<RecommendItemBean.ConsultInfoVOListBean> data) {
        super(R.layout.item_pets_community, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendItemBean.ConsultInfoVOListBean item) {
        helper.setText(R.id.txt_name, item.getTitle());
        // Unlike PetsCommunityAdapter, the image here is a url loaded through Util.loadImage, not
        // a resource id.
        Util.loadImage(getContext(),item.getImage(),helper.getView(R.id.iv_avatar));
    }
}
