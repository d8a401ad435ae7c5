/*
 * Shows a list of photo strings, each loaded into the row's image view through Util.loadImage.
 */
package com.fenriza.consumer.adapter;

import com.peldetra.modulebase.utils.cache.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;

import java.util.List;

public class PetsPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public PetsPhotoAdapter(List<String> data) {
        super(R.layout.item_pets_photo, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        Util.loadImage(getContext(),item,helper.getView(R.id.iv_avatar));
    }
}
