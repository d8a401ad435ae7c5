/*
 * Fills each record row with its remark, the amount prefixed "猫粮+", and the transaction time
 * formatted as a date and time.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.peldetra.modulecommon.utils.DateUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CatRecordBean;

import java.util.ArrayList;

public class CatRecordAdapter extends ListViewBaseAdapter<CatRecordBean.DataBean> {
    public CatRecordAdapter(Context context, ArrayList<CatRecordBean.DataBean> data) {
        super(context, data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_cat_record;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ImageView view = holder.getView(R.id.img_photo);
        TextView txt_count = holder.getView(R.id.txt_count);
        TextView txt_name = holder.getView(R.id.txt_name);
        TextView txt_date = holder.getView(R.id.txt_date);

        CatRecordBean.DataBean bean = dataList.get(position);
        txt_name.setText(bean.getRemark());
        txt_count.setText("猫粮+"+bean.getAmount());
        // Any exception while formatting the time leaves the date blank, so the row still shows.
        try {
            txt_date.setText( DateUtil.millis2Time(bean.getTransTime(),"yyyy-MM-dd HH:mm:ss"));
        }catch (Exception e){
            txt_date.setText("");
        }
        return convertView;
    }
}
