/*
 * Binds community posts (author, text, list-style time, avatar, an optional picture grid and a
 * like count) and toggles likes through a network request. A click on the like control sends type
 * "1" to like or "2" to undo, chosen from the control's selected state. On success the returned
 * count and the new state are stored by post id in two maps. convert reads those maps before the
 * item's own values, so a row that is bound again shows the latest result. Pictures come from a
 * comma-separated URL string and fill a nested three-column grid.
 */
package com.fenriza.consumer.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.TimeUtils;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CommunityBean;
import com.fenriza.consumer.widget.GridSpacingItemDecoration;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CommunityAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {

    /**
     * Post id to the count text last returned by the server; nothing here removes entries, so they
     * last as long as the adapter.
     */
    private final HashMap<String, String> likeCounts = new HashMap<>();
    /**
     * Post id to the liked state after a successful call; an absent id reads as not liked because
     * Boolean.TRUE.equals(null) is false.
     */
    private final HashMap<String, Boolean> likeStates = new HashMap<>();

    public CommunityAdapter(List<CommunityBean> data) {
        super(R.layout.item_community, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommunityBean item) {

        String timeFor = TimeUtils.getTimeForListView(item.getCreateTime());
        helper.setText(R.id.txt_name, item.getName());
        helper.setText(R.id.txt_content, item.getCommunityShow());
        helper.setText(R.id.txt_time, timeFor);

        TextView txt_collect = helper.getView(R.id.txt_collect);
        TextView txt_collect_sum = helper.getView(R.id.txt_collect_sum);
        // The count shown here comes from the bound item unless a successful like call has
        // recorded a newer count and state for this post.
        String likedCount = likeCounts.get(item.getId());
        txt_collect_sum.setText((likedCount != null ? likedCount : item.getNum()) + "人觉得很赞");
        txt_collect.setSelected(Boolean.TRUE.equals(likeStates.get(item.getId())));

        RecyclerView recycler = helper.getView(R.id.recycler);
        //图片处理
        if (!TextUtils.isEmpty(item.getShowUrl())) {
            recycler.setVisibility(View.VISIBLE);
            // The regex is a plain comma: "a.jpg,b.jpg" gives two URLs, "a,,b" keeps an empty
            // middle entry, and trailing empty entries are dropped by String.split.
            String[] split = item.getShowUrl().split("\\,");
            List<String> strings = Arrays.asList(split);
            // A new sub-adapter and layout manager are built on every bind, so the grid always
            // matches this post's URLs.
            initRecycler(recycler,strings);
        } else {
            recycler.setVisibility(View.GONE);
        }

        //头像
        Util.loadImage(getContext(),item.getHeadUrl(),(ImageView)helper.getView(R.id.iv_avatar));

        // The listener is replaced on every bind, so it always refers to the item and views of the
        // post now in this row.
        txt_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected control means the post is already liked, so the click sends "2" to
                // undo; otherwise it sends "1" to like.
                communityNum(txt_collect, txt_collect_sum, item.getId(), txt_collect.isSelected()?"2":"1");
            }
        });

    }

    /**
     * Sends id and type as a GET request; on success the result is taken as the new count and the
     * selected state follows the type that was sent.
     */
    private void communityNum(final TextView collect, final TextView collectNum, final String id, final String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        RequestUtil.getInstance().get(ConfigServer.COMMUNITY_NUM, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // Both maps are written before the views so that later binds of this post keep the
                // new count and state.
                likeCounts.put(id, String.valueOf(result));
                likeStates.put(id, "1".equals(type));
                collectNum.setText(result + "人觉得很赞");
                collect.setSelected("1".equals(type));
            }

            @Override
            public void onFail(String code, String msg) {
                // On failure nothing is stored and the views keep their old count and state; only
                // the server message is shown.
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }

    /**
     * Builds a three-column grid for one post's pictures; only the decoration is kept across
     * binds, and the existing check stops it from stacking up.
     */
    private void initRecycler(RecyclerView recyclerView,List<String> strings) {
        CommunitySubAdapter mAdapter = new CommunitySubAdapter(strings);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // recycled views already carry the spacing decoration
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        }
        recyclerView.setAdapter(mAdapter);

    }

}
