/*
 * Binds each string in the list to one row holding two square images, each half the screen width
 * wide. The string at the row's position goes through Picasso with rounded corners into the first
 * view, and the string at the mirrored position goes through Glide into the second. Tapping a row
 * opens ImageBrowseActivity with the full list and the tapped position.
 */
package com.peldetra.modulebase.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peldetra.modulebase.R;
import com.peldetra.modulebase.activity.ImageBrowseActivity;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.peldetra.modulecommon.utils.picasso.PicassoUtil;

import java.util.ArrayList;

public class TestListAdapter extends ListViewBaseAdapter<String> {

    public TestListAdapter(Context context,
                           ArrayList<String> dataList) {
        super(context,dataList);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_test_listview;
    }

    @Override
    public View getItemView(int position, View convertView, final ViewHolder holder) {

        ImageView img_round = holder.getView(R.id.img_portrait_round);
        ImageView img_circle = holder.getView(R.id.img_portrait_circle);
        img_round.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img_circle.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cast needs the image's parent to be a LinearLayout; any other parent throws
        // ClassCastException. Width and height both get half the screen width, so a 1080 px wide
        // screen gives a 540 px square.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)img_round.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidthPx()/2;
        layoutParams.height = ScreenUtil.getScreenWidthPx()/2;

        layoutParams = (LinearLayout.LayoutParams)img_circle.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidthPx()/2;
        layoutParams.height = ScreenUtil.getScreenWidthPx()/2;

        PicassoUtil.loadRoundImage(context,dataList.get(position),img_round,1);

        // Mirrored index: with 5 items, position 0 reads item 4 and position 4 reads item 0. For
        // any valid position the value is already non-negative, so Math.abs leaves it unchanged.
        GlideUtil.loadRoundImage(context,dataList.get(Math.abs(dataList.size()-position-1)),img_circle,1);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The whole list goes into the bundle, not only the tapped string, and the
                // position marks which entry was tapped.
                bundle.putStringArrayList(ConstantKey.INTENT_KEY_DATAS, dataList);
                bundle.putInt(ConstantKey.INTENT_KEY_POSITION, position);
                IntentUtil.gotoActivity(context, ImageBrowseActivity.class, bundle);
            }
        });

        return convertView;
    }
}
