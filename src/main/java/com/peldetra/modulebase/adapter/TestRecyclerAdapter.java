/*
 * Binds each string to a RecyclerView item using the same row layout as the list adapter, but
 * hides the second image, so only the Picasso-loaded first image shows. A tap on the item's root
 * view opens ImageBrowseActivity with the whole list and the tapped position.
 */
package com.peldetra.modulebase.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.activity.ImageBrowseActivity;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.adapter.RecyclerViewBaseAdapter;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.peldetra.modulecommon.utils.picasso.PicassoUtil;

import java.util.ArrayList;

public class TestRecyclerAdapter extends RecyclerViewBaseAdapter<String> {

    public TestRecyclerAdapter(Context context, ArrayList<String> dataList) {
        super(context,dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_test_listview;
    }

    @Override
    public void getItemView(final int position, final ViewHolder holder) {

        ImageView img_round = holder.getView(R.id.img_portrait_round);
        ImageView img_circle = holder.getView(R.id.img_portrait_circle);
        // GONE also takes the view out of layout, so the first image is the only visible picture.
        // Glide below still loads the mirrored item into this hidden view.
        img_circle.setVisibility(View.GONE);
        img_round.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_circle.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Unlike the list adapter, no size is forced here. The image keeps the size from the item
        // layout, and CENTER_CROP fills it.
        PicassoUtil.loadImage(context,dataList.get(position),img_round);

        GlideUtil.loadImage(context,dataList.get(Math.abs(dataList.size()-position-1)),img_circle);

        // position is the final parameter, so each listener remembers the index it was bound with.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(ConstantKey.INTENT_KEY_DATAS, dataList);
                bundle.putInt(ConstantKey.INTENT_KEY_POSITION, position);
                IntentUtil.gotoActivity(context, ImageBrowseActivity.class, bundle);
            }
        });
    }
}
