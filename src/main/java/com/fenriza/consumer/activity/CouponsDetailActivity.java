/*
 * Shows the details of a single coupon taken from a serialized CouponsBean.DataBean in the init
 * Bundle. The coupon type chooses the title and the amount format: type 1 is a discount shown in
 * 折, and any other type is an amount off stored in fen and shown in yuan. The validity range, city
 * name and remark are filled in for both types.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peldetra.modulebase.utils.TimeUtils;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.CouponsBean;
import com.fenriza.consumer.utils.MoneyUtils;

import java.math.BigDecimal;

/**
 * 优惠券详情页面
 */
public class CouponsDetailActivity extends BaseActivity {
    private TitleView title_view;
    private View linear_pic;//背景图
    private TextView txt_rmb,txt_amt,txt_ticket,txt_name;//人民币符号,金额,券类型,优惠券名字
    private TextView txt_date,txt_remark,city_txt;//有效期,备注,适用范围
    private CouponsBean.DataBean dataBean;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_coupons_detail;
    }

    @Override
    protected void findViews() {
        title_view = findViewByIds(R.id.title_view);
        linear_pic = findViewByIds(R.id.linear_pic);
        txt_rmb = findViewByIds(R.id.txt_rmb);
        txt_amt = findViewByIds(R.id.txt_amt);
        txt_ticket = findViewByIds(R.id.txt_ticket);
        txt_name = findViewByIds(R.id.txt_name);
        txt_date = findViewByIds(R.id.txt_date);
        txt_remark = findViewByIds(R.id.txt_remark);
        city_txt = findViewByIds(R.id.city_txt);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Read with no null check, so the Bundle must hold a "dataBean" entry; otherwise
        // getCouponsType throws.
        dataBean = (CouponsBean.DataBean) savedInstanceState.getSerializable("dataBean");
        if(dataBean.getCouponsType() ==1){
            title_view.setTitle("折扣券详情");
        }else{
            title_view.setTitle("抵扣券详情");
        }

        title_view.setLeftBtnImg();
        initData();
    }

    //初始化数据
    private void initData() {
        txt_name.setText(dataBean.getCouponsName());//优惠券名字
        // Both start and end are formatted with TimeUtils.DATE_YMD and joined as "有效期:start 至
        // end".
        String time = "有效期:" + TimeUtils.getTime(dataBean.getValidStartTime(), TimeUtils.DATE_YMD)
                + " 至 " + TimeUtils.getTime(dataBean.getValidEndTime(), TimeUtils.DATE_YMD);
        LogUtil.e(" time  = "+time);
        txt_date.setText(time);
        if(dataBean.getCouponsType() == 1){//折扣券
            txt_rmb.setVisibility(View.GONE);
            // percentOff is divided by 10, so 85 shows as "8.5折" and 90 as "9.0折".
            txt_amt.setText(dataBean.getPercentOff()/10.0+"折");
            city_txt.setText(dataBean.getCityName());
            txt_ticket.setText("折扣券");
        }else{
            txt_rmb.setVisibility(View.VISIBLE);
            //单位从分转成元
            BigDecimal priceOff = MoneyUtils.divide2ByUp(new BigDecimal(dataBean.getPriceOff()), new BigDecimal(100));
            // stripTrailingZeros plus toPlainString turns 12.50 into "12.5" and 10.00 into "10",
            // never into exponent form such as "1E+1".
            txt_amt.setText(priceOff.stripTrailingZeros().toPlainString());
            city_txt.setText(dataBean.getCityName());
            txt_ticket.setText("抵扣券");
        }
        txt_remark.setText(dataBean.getRemark());
    }

    @Override
    protected void widgetListener() {

    }

}
