/*
 * Binds each NewsBean to an item_news row: title and content as text, and the image loaded by
 * Glide from the bean's image address only when it is set.
 */
package com.fenriza.consumer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.NewsBean;

import java.util.List;

/**
 * News rows: title, content and, when there is one, the image from its URL.
 */
public class NewsAdapter extends BaseQuickAdapter<NewsBean, BaseViewHolder> {

    public NewsAdapter(List<NewsBean> data) {
        super(R.layout.item_news, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsBean item) {
        helper.setText(R.id.txt_title, item.getTitle());
        helper.setText(R.id.txt_content, item.getContent());
        ImageView imageView = helper.getView(R.id.iv_image);
        // Visibility is set in both branches because rows are recycled; a row that showed an image
        // must be hidden again when bound to news whose image is null or empty.
        if (TextUtils.isEmpty(item.getImage())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(item.getImage()).into(imageView);
        }
    }
}
