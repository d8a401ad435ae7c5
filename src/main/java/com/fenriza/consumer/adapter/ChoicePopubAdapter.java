/*
 * Lists area names and highlights the one row whose layout position equals the stored position,
 * giving it gold text and a visible select icon while every other row gets dark text and a hidden
 * icon. The highlight follows the position, not an item, so the caller must refresh rows after
 * setCurrPosition for the change to appear.
 */
package com.fenriza.consumer.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.ChoiceOpenCityBean;

public class ChoicePopubAdapter extends BaseQuickAdapter<ChoiceOpenCityBean.ListOpenCityBean, BaseViewHolder> {

    /**
     * -1 matches no layout position, so no row is highlighted until a position is set.
     */
    private int currPosition=-1;

    public void setCurrPosition(int currPosition) {
        this.currPosition = currPosition;
    }


    public ChoicePopubAdapter() {
        super(R.layout.item_choice_area);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChoiceOpenCityBean.ListOpenCityBean item) {
        TextView txt_open_city = helper.getView(R.id.txt_open_city);
        ImageView mSelectIcon= helper.getView(R.id.mSelectIcon);

        txt_open_city.setText(item.getAreaName());

        // The layout position includes any header rows the base adapter shows, so the caller's
        // position has to count them too.
        if (currPosition==helper.getLayoutPosition()) {
            txt_open_city.setTextColor(getContext().getResources().getColor(R.color.font_gold));
            mSelectIcon.setVisibility(View.VISIBLE);
        } else {
            txt_open_city.setTextColor(getContext().getResources().getColor(R.color.color_2E3135));
            mSelectIcon.setVisibility(View.GONE);
        }

    }
}
