/*
 * Lists coupons, showing each one's name, an expiry date formatted by TimeUtils, and an amount
 * whose form depends on the coupon type. Discount coupons show a rate and hide the currency
 * symbol; every other type shows a money amount trimmed by getPriceByPoint.
 */
package com.fenriza.consumer.adapter;

import android.view.View;
import android.widget.TextView;

import com.peldetra.modulebase.utils.TimeUtils;
import com.peldetra.modulecommon.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CouponsBean;
import com.fenriza.consumer.utils.MoneyUtils;

import java.math.BigDecimal;

public class NewPeopleGiftAdapter extends BaseQuickAdapter<CouponsBean.DataBean, BaseViewHolder> {

    public NewPeopleGiftAdapter() {
        super(R.layout.item_new_people_gift);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsBean.DataBean item) {
        helper.getView(R.id.linear_pic);

        TextView txt_rmb = helper.getView(R.id.txt_rmb);
        TextView txt_amt = helper.getView(R.id.txt_amt);
        TextView txt_ticket = helper.getView(R.id.txt_ticket);
        TextView txt_name = helper.getView(R.id.txt_name);
        TextView txt_date = helper.getView(R.id.txt_date);

        txt_name.setText(item.getCouponsName());
        // validEndTime is parsed with Long.valueOf before formatting, so it must be numeric text.
        txt_date.setText("有效期至:" + TimeUtils.getTime(Long.valueOf(item.getValidEndTime()), TimeUtils.DATE_YMD));
        txt_date.setTextColor(getContext().getResources().getColor(R.color.color_999999));
        // Type 1 is a discount: percentOff 85 becomes 85 / 10.0 = 8.5, shown as "8.5折".
        if(item.getCouponsType() == 1){
            txt_rmb.setVisibility(View.GONE);
            txt_amt.setText(item.getPercentOff() / 10.0 +"折");
            txt_ticket.setText("折扣券");
        } else {
            txt_rmb.setVisibility(View.VISIBLE);
            MoneyUtils.divide1ByUp(new BigDecimal(item.getPriceOff()), new BigDecimal(100));
            // priceOff is in hundredths: 1500 becomes 15.0, and getPriceByPoint turns that into
            // "15".
            String price = getPriceByPoint(item.getPriceOff() / 100.0);
            txt_amt.setText(price);
            txt_ticket.setText("抵扣券");
        }

    }
    /**
     * Drops the fractional part only when it parses to zero: "15.0" becomes "15", while "15.5"
     * stays as it is.
     */
    private String getPriceByPoint(double Price) {
        String s = String.valueOf(Price);
        if (s.contains(".")) {
            String[] strings = s.split("\\.");
            for (int i = 0; i < strings.length; i++) {
                LogUtil.e(" 区分数据  " + strings[i]);
            }
            if (Integer.parseInt(strings[1]) == 0) {
                s = strings[0];
            }
        }
        return s;
    }
}
