/*
 * Loads each image URL string into the row's image view. CommunityAdapter creates one of these for
 * each post to fill that post's three-column picture grid, passing the URLs split from the post's
 * comma-separated list.
 */
package com.fenriza.consumer.adapter;

import android.widget.ImageView;

import com.peldetra.modulebase.utils.cache.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;

import java.util.List;

public class CommunitySubAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CommunitySubAdapter( List<String> data) {
        super(R.layout.item_community_sub, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Util.loadImage(getContext(),item,(ImageView)helper.getView(R.id.iv_avatar));
    }
}
