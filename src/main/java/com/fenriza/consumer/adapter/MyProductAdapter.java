/*
 * Shows the user's products: each row loads its logo from the item's URL through Util.loadImage,
 * puts the product name in the status text view, and shows an uploaded badge.
 */
package com.fenriza.consumer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.utils.cache.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.MyProductBean;

import java.util.List;

public class MyProductAdapter extends BaseQuickAdapter<MyProductBean, BaseViewHolder> {
    public MyProductAdapter(List<MyProductBean> data) {
        super(R.layout.item_my_product, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, MyProductBean item) {
        TextView txt_order_status = helper.getView(R.id.txt_order_status);
        TextView iv_already_upload = helper.getView(R.id.iv_already_upload);
        ImageView mLogoIcon = helper.getView(R.id.mLogoIcon);
        Util.loadImage(getContext(), item.getLogo(), mLogoIcon);
        txt_order_status.setText(item.getName());
        // The badge is visible only when userStatus is exactly "1"; null or any other value hides
        // it.
        iv_already_upload.setVisibility("1".equals(item.getUserStatus()) ? View.VISIBLE : View.GONE);
    }
}
