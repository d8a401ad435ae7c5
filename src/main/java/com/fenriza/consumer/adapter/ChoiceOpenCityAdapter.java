/*
 * Shows each open city's area name in a list row, and only when the type is "1" marks the row
 * whose name equals the current city name with the selected background and gold text, giving every
 * other row the plain background and dark text. convert reads both fields each time a row is
 * bound, so a change made through the setters shows only on rows bound afterwards.
 */
package com.fenriza.consumer.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.ChoiceOpenCityBean;

public class ChoiceOpenCityAdapter extends BaseQuickAdapter<ChoiceOpenCityBean.ListOpenCityBean, BaseViewHolder> {

    private String currCityName;
    private String type;

    public void setType(String type) {
        this.type = type;
    }

    public void setCurrCityName(String currCityName) {
        this.currCityName = currCityName;
    }

    public ChoiceOpenCityAdapter() {
        super(R.layout.item_choice_open_city);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoiceOpenCityBean.ListOpenCityBean item) {
        TextView txt_open_city = helper.getView(R.id.txt_open_city);
        txt_open_city.setText(item.getAreaName());

        // For any other type, null included, the row keeps whatever background and colour the
        // layout or a recycled view already had.
        if("1".equals(type)){
            // TextUtils.equals counts two nulls as equal, so a null current name matches an item
            // whose area name is also null.
            if (TextUtils.equals(currCityName,item.getAreaName())) {
                txt_open_city.setBackgroundResource(R.drawable.shape_choice_selected_city);
                txt_open_city.setTextColor(getContext().getResources().getColor(R.color.font_gold));
            } else {
                txt_open_city.setBackgroundResource(R.drawable.shape_choice_city);
                txt_open_city.setTextColor(getContext().getResources().getColor(R.color.color_323233));
            }
        }

    }
}
