/*
 * Fills each daily list row with an image, a name, an optional note, the reward added and an index
 * out of a maximum. It also hides the divider on the last row.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CatEveryDayBean;

import java.util.ArrayList;

public class CatEveryDayAdapter extends ListViewBaseAdapter<CatEveryDayBean> {
    public CatEveryDayAdapter(Context context, ArrayList<CatEveryDayBean> data) {
        super(context, data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_cat_every_day;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        ImageView img_photo = holder.getView(R.id.img_photo);
        TextView txt_name = holder.getView(R.id.txt_name);
        TextView txt_tips = holder.getView(R.id.txt_tips);
        TextView txt_date = holder.getView(R.id.txt_date);
        TextView txt_count = holder.getView(R.id.txt_count);
        View view_line = holder.getView(R.id.view_line);

        // Both branches set visibility because rows are recycled, so a reused last row would
        // otherwise keep a hidden divider.
        if(position == dataList.size()-1){
            view_line.setVisibility(View.GONE);
        }else {
            view_line.setVisibility(View.VISIBLE);
        }

        CatEveryDayBean bean = dataList.get(position);
        Util.loadImage(context,bean.getImgUrl(),img_photo);
        txt_name.setText(bean.getName());
        txt_tips.setText(bean.getNote());
        // An empty or null note hides the tips line instead of leaving a blank gap.
        if(TextUtils.isEmpty(bean.getNote())){
            txt_tips.setVisibility(View.GONE);
        }else {
            txt_tips.setVisibility(View.VISIBLE);
        }
        // For example an addNumber of 5 shows "猫粮+5".
        txt_date.setText("猫粮+"+bean.getAddNumber());
        // For example an index of 2 with a maxValue of 5 shows "2/5".
        txt_count.setText(bean.getIndex()+"/"+bean.getMaxValue());
        return convertView;
    }
}
