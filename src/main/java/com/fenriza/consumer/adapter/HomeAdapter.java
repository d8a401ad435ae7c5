/*
 * Binds each HomeBean to an item_home row, setting its name and having Glide load its image into
 * the row.
 */
package com.fenriza.consumer.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.HomeBean;

import java.util.List;

/**
 * Home entries, each an image from a resource id with its name.
 */
public class HomeAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    public HomeAdapter(List<HomeBean> data) {
        super(R.layout.item_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        helper.setText(R.id.txt_name, item.getName());
        // Glide gets an int here and loads it as a drawable resource id, not as a URL.
        Glide.with(getContext()).load(item.getResId()).into((ImageView) helper.getView(R.id.iv_image));
    }
}
