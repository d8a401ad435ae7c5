/*
 * Fills a list with dictionary entries, one TextView per row, showing the entry name. The selected
 * style (gold text on the select background) or the unselected style (grey text) comes from the
 * bean's own flag. Selection lives in the beans, so the caller changes the flag and refreshes the
 * list to restyle a row.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peldetra.modulecommon.adapter.ListViewBaseAdapter;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.DictBean;

import java.util.ArrayList;

public class DictListAdapter extends ListViewBaseAdapter<DictBean> {

    public DictListAdapter(Context context, ArrayList<DictBean> data) {
        super(context, data);
    }

    @Override
    public int getContentViewId() {
        return R.layout.item_dict_listview;
    }

    @Override
    public View getItemView(int position, View convertView, ListViewBaseAdapter<DictBean>.ViewHolder holder) {

        TextView txt_content = ((TextView) holder.getView(R.id.txt_content));

        DictBean bean = dataList.get(position);

        txt_content.setText(bean.getName());
        // Names longer than four characters use 12sp text and shorter ones 14sp; a five-character
        // name gets 12.
        txt_content.setTextSize(bean.getName().length() > 4 ? 12 : 14);

        if (bean.getSelected()) {
            txt_content.setBackgroundResource(R.drawable.dict_select_bg);
            txt_content.setTextColor(context.getResources().getColor(R.color.font_gold));
        } else {
            txt_content.setBackgroundResource(R.drawable.dict_unselect_bg);
            txt_content.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

        return convertView;
    }
}
