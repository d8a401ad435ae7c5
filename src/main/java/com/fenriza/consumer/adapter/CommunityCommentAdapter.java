/*
 * Binds each comment's user name, content, list-style creation time and avatar into one row of the
 * comment list. The adapter holds no state of its own and handles no clicks, so every row depends
 * only on its own comment bean.
 */
package com.fenriza.consumer.adapter;

import android.widget.ImageView;

import com.peldetra.modulebase.utils.TimeUtils;
import com.peldetra.modulebase.utils.cache.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CommunityCommentBean;

import java.util.List;

public class CommunityCommentAdapter extends BaseQuickAdapter<CommunityCommentBean, BaseViewHolder> {

    public CommunityCommentAdapter(List<CommunityCommentBean> data) {
        super(R.layout.item_community_comment, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityCommentBean item) {

        String timeFor = TimeUtils.getTimeForListView(item.getCreateTime());

        helper.setText(R.id.txt_name, item.getUserName());
        helper.setText(R.id.txt_content, item.getCommentContext());
        helper.setText(R.id.txt_time, timeFor);

        //头像
        Util.loadImage(getContext(),item.getHeadUrl(),(ImageView)helper.getView(R.id.iv_avatar));


    }
}
