/*
 * Renders coupon cards whose look depends on the adapter-wide state type (1 usable, 2 used, 3
 * expired) and on each coupon's own type (1 discount, anything else deduction). Money values
 * arrive in cents and are divided by 100, then getPriceByPoint drops a zero fraction. Expired
 * cards get grey text, a grey gift background and a rule link that does nothing. Usable and used
 * cards get a gold background, and their rule link opens CouponsDetailActivity with the coupon.
 */
package com.fenriza.consumer.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.TimeUtils;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.CouponsDetailActivity;
import com.fenriza.consumer.bean.CouponsBean;
import com.fenriza.consumer.utils.MoneyUtils;

import java.math.BigDecimal;
import java.util.List;

public class CouponsAdapter extends BaseQuickAdapter<CouponsBean.DataBean, BaseViewHolder> {
    /**
     * The state type is shared by every row and read both while binding and when the rule link is
     * clicked, so set it before the list binds.
     */
    private String type;

    public CouponsAdapter(List<CouponsBean.DataBean> data) {
        super(R.layout.item_coupons, data);
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponsBean.DataBean item) {
        LinearLayout linear_pic = helper.getView(R.id.linear_pic);
        RelativeLayout view1 = helper.getView(R.id.relative_right);
        TextView txt_rmb = helper.getView(R.id.txt_rmb);
        TextView txt_amt = helper.getView(R.id.txt_amt);
        TextView txt_ticket = helper.getView(R.id.txt_ticket);
        TextView txt_name = helper.getView(R.id.txt_name);
        TextView txt_title = helper.getView(R.id.txt_title);
        TextView txt_date = helper.getView(R.id.txt_date);
        TextView txt_rule = helper.getView(R.id.txt_rule);
        TextView city_txt = helper.getView(R.id.city_txt);
        ImageView used_status = helper.getView(R.id.used_status);
        LinearLayout view2 = helper.getView(R.id.parent_view);
        city_txt.setText(item.getCityName());
        txt_name.setText(item.getCouponsName());

        BigDecimal priceAvailable = MoneyUtils.divide1ByUp(new BigDecimal(item.getPriceAvailable()), new BigDecimal(100));
        MoneyUtils.conversion(priceAvailable.doubleValue());

        // Threshold example: priceAvailable 5000 cents becomes 50.0, is formatted as "50" and
        // gives "服务费满50元时可用"; 5050 would show "50.5".
        txt_title.setText("服务费满" + getPriceByPoint(item.getPriceAvailable() / 100d) + "元时可用");
        txt_date.setText("有效期至:" + TimeUtils.getTime(item.getValidEndTime(), TimeUtils.DATE_YMD));

        LogUtil.e("type  = " + type + "  item.getCouponsType()  " + item.getCouponsType()+"  item.getPriceAvailable() "+ item.getPriceAvailable());
        // Expired branch: the overdue icon is set as the image source, and the name, title, date
        // and rule text are greyed.
        if ("3".equals(type)) {
            used_status.setImageResource(R.drawable.icon_ticket_overdue);
            txt_name.setTextColor(getContext().getResources().getColor(R.color.color_CCC));
            txt_title.setTextColor(getContext().getResources().getColor(R.color.color_CCC));
            txt_date.setTextColor(getContext().getResources().getColor(R.color.color_CCC));
            txt_rule.setTextColor(getContext().getResources().getColor(R.color.color_CCC));

            if (item.getCouponsType()==1) {
                txt_rmb.setVisibility(View.GONE);
                // The discount is percentOff divided by 10 through MoneyUtils, then followed by 折.
                BigDecimal percentOff = MoneyUtils.divide1ByUp(new BigDecimal(item.getPercentOff()), new BigDecimal(10));
                txt_amt.setText(percentOff + "折");
                linear_pic.setBackgroundResource(R.drawable.icon_gift_gray);
                txt_amt.setTextColor(getContext().getResources().getColor(R.color.color_FFF));
                txt_ticket.setTextColor(getContext().getResources().getColor(R.color.color_FFF));
                txt_ticket.setText("折扣券");
            } else {
                txt_rmb.setVisibility(View.VISIBLE);
                MoneyUtils.divide1ByUp(new BigDecimal(10000000), new BigDecimal(100));
                // Face value example: priceOff 1000 cents gives "10", and 1050 gives "10.5".
                String number1 = getPriceByPoint(item.getPriceOff() / 100d);
                txt_amt.setText(number1);
                linear_pic.setBackgroundResource(R.drawable.icon_gift_gray);
                txt_amt.setTextColor(getContext().getResources().getColor(R.color.white));
                txt_ticket.setTextColor(getContext().getResources().getColor(R.color.white));
                txt_ticket.setText("抵扣券");
            }

            // This replaces the grey set a few lines above, so expired rule text ends up in this
            // lighter colour.
            txt_rule.setTextColor(getContext().getResources().getColor(R.color.color_BDBDBF));

        } else {
            //使用状态   1-可使用    2-已使用   3-已过期
            if ("2".equals(type)) {
                // Used coupons show the used icon as the status view's background.
                used_status.setBackgroundResource(R.drawable.icon_ticket_already_used);
            } else if ("1".equals(type)) {
                // Usable coupons of either type clear the background to 0, which removes a used
                // icon left on a recycled row.
                if (item.getCouponsType()==1) {
                    used_status.setBackgroundResource(0);
                } else {
                    used_status.setBackgroundResource(0);
                }
            }
            //优惠券类型  1-折扣    其他-抵扣(券面额单位/分)  2 抵扣券
            if (item.getCouponsType()==1) {
                txt_rmb.setVisibility(View.GONE);
                // Plain double division with no trimming: percentOff 85 shows "8.5折", and 80 shows
                // "8.0折".
                txt_amt.setText(item.getPercentOff() / 10d + "折");
                linear_pic.setBackgroundResource(R.drawable.icon_gift_gold);
                txt_amt.setTextColor(getContext().getResources().getColor(R.color.color_FFF));
                txt_ticket.setBackgroundResource(R.drawable.shape_txt_ticket_white);
                txt_ticket.setTextColor(getContext().getResources().getColor(R.color.color_FFF));
                txt_ticket.setText("折扣券");
            } else {
                txt_rmb.setVisibility(View.VISIBLE);
                MoneyUtils.divide1ByUp(new BigDecimal(item.getPriceOff()), new BigDecimal(100));
                String number1 = getPriceByPoint(item.getPriceOff() / 100d);
                txt_amt.setText(number1);
                linear_pic.setBackgroundResource(R.drawable.icon_gift_gold);
                txt_amt.setTextColor(getContext().getResources().getColor(R.color.white));
                txt_ticket.setBackgroundResource(R.drawable.shape_txt_ticket_white);
                txt_ticket.setTextColor(getContext().getResources().getColor(R.color.white));
                txt_ticket.setText("抵扣券");
            }
            txt_rule.setTextColor(getContext().getResources().getColor(R.color.color_6790DB));
        }


        // The listener is replaced on every bind and keeps this row's coupon; the state type is
        // checked when the click happens, not when the row was bound.
        txt_rule.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                //使用状态   1-可使用    2-已使用   3-已过期
                if (!"3".equals(type)) {
                    Bundle bundle = new Bundle();
                    // The whole coupon goes into the bundle under the key "dataBean", so the bean
                    // type must stay Serializable.
                    bundle.putSerializable("dataBean", item);
                    IntentUtil.gotoActivity(getContext(), CouponsDetailActivity.class, bundle);
                }
            }
        });

    }

    /**
     * Formats a yuan amount with String.valueOf and keeps the fraction only when it is not zero:
     * 50.0 gives "50", 12.5 gives "12.5".
     */
    private  String getPriceByPoint(double money) {
        String price=String.valueOf(money);
        if (price.contains(".")) {
            String[] split = price.split("\\.");
            for (int i=0;i<split.length;i++){
                LogUtil.e(" 区分数据  "+split[i]);
            }
            // The digits after the point are parsed as an integer, so "0" counts as zero and only
            // the integer part is kept.
            if (Integer.parseInt(split[1])==0){
                price=split[0];
            }
        }
        return price;
    }

}
