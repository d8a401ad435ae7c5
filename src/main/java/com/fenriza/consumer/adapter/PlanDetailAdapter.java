/*
 * Lists plan steps and highlights one row chosen by setPosition. Each row also shows or hides a
 * selected mark depending on its status.
 */
package com.fenriza.consumer.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.PlanDetailBean;

public class PlanDetailAdapter extends BaseQuickAdapter<PlanDetailBean.PlansBean, BaseViewHolder> {
    /**
     * Index of the highlighted row; it defaults to 0, so the first row is highlighted until
     * changed.
     */
    private int position = 0;

    public PlanDetailAdapter() {
        super(R.layout.item_plan_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlanDetailBean.PlansBean item) {
        // setGone hides the mark when true, so the mark is visible only for status 2.
        helper.setGone(R.id.iv_selected, item.getStatus() == 2 ? false : true);

        TextView txt_plan_detail = helper.getView(R.id.txt_plan_detail);
        txt_plan_detail.setText(item.getName());


        // Compares against the layout position; setPosition does not refresh the list, so the
        // caller must notify the adapter for the new highlight to appear.
        if (position == helper.getLayoutPosition()) {
            txt_plan_detail.setTextColor(getContext().getResources().getColor(R.color.color_2E3135));
            helper.setBackgroundColor(R.id.root_view_plan_detail, getContext().getResources().getColor(R.color.color_FCFCFC));
        } else {
            txt_plan_detail.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            helper.setBackgroundColor(R.id.root_view_plan_detail, getContext().getResources().getColor(R.color.color_F3F3F5));
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
