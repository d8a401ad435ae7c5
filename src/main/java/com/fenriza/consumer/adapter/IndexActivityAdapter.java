/*
 * Shows activity banners from a list of drawable resource ids. What a tap does depends on the row
 * position, not on the image. Position 0 opens WebShareActivity with status "2" and the invite
 * link from the application's share URLs. Position 1 shows a coming-soon toast, and any other
 * position does nothing. Reordering the data list therefore changes what each banner does.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.WebShareActivity;

import java.util.ArrayList;

public class IndexActivityAdapter extends ListViewBaseAdapter<Integer> {

    public IndexActivityAdapter(Context context, ArrayList<Integer> data) {
        super(context, data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_index_activity;
    }

    @Override
    public View getItemView(int position, View convertView, ListViewBaseAdapter<Integer>.ViewHolder holder) {
        ImageView img_item = (ImageView) holder.getView(R.id.img_item);
        // The value is a drawable resource id passed straight to setImageResource.
        Integer url = dataList.get(position);

        img_item.setImageResource(url);
        convertView.setOnClickListener(v -> {
            // The lambda keeps the position from the bind, so behaviour is fixed to the row's
            // place in the list.
            switch (position) {
                case 0:
                    // The share URLs are read from the application instance at click time, so they
                    // must already be loaded by then.
                    ShareUrlsBean bean = ModuleBaseApplication.getInstance().getShareUrls();
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "2");
                    bundle.putString(ConstantKey.INTENT_KEY_STRING, bean.getInvite_index());
                    IntentUtil.gotoActivity(context, WebShareActivity.class, bundle);
                    break;

                case 1:
                    ToastUtil.showToast(context, "敬请期待~");
                    break;

            }

        });
        return convertView;
    }

}
