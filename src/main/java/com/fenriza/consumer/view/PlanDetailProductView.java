/*
 * Shows the first product of one loan plan as a card with the funder name and logo, credit type,
 * amount, rate and term ranges, repayment types and fee notes, and lets the user toggle the plan's
 * selection by tapping an icon. initViewData must run before any tap, because the tap handler
 * reads the bean and product it stores. Each accepted tap changes the bean's status, click and
 * sure flags, adds or removes the product's order plan id in orderPlanIdList, swaps the icon, and
 * reports the new status through PlanDetailSelected.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.PlanDetailBean;
import com.fenriza.consumer.utils.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PlanDetailProductView extends BaseViewGroup {

    private PlanDetailSelected selected;
    
    //最终确认方案id
    private List<String> orderPlanIdList;

    //方案里的产品实体对象
    private PlanDetailBean.PlansBean bean;
    private PlanDetailBean.PlansBean.PlanProductListBean planBean;

    //资金方logo
    private ImageView funderLogo,iv_loan_type;
    private TextView product_fee01,product_fee02,product_fee03;
    private TextView txt_name_product,txt_type_product;
    //最高额度/利率范围/借款期限/还款方式
    private TextView txt_product_limit,txt_product_rate_scope,txt_product_term,txt_repayment_type;
    //借款期限/利率范围
    private TextView txt_periods_month,txt_periods_rate;

    public PlanDetailProductView(Context context) {
        super(context);
    }

    public PlanDetailProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanDetailProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setContentView(View viewParent) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        addView(viewParent, params);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_plan_detail_product;
    }

    @Override
    protected void findViews() {
        product_fee01 = findViewByIds(R.id.product_fee01);
        product_fee02 = findViewByIds(R.id.product_fee02);
        product_fee03 =(TextView) findViewByIds(R.id.product_fee03);

        funderLogo =  (ImageView) findViewById(R.id.funderLogo);
        txt_type_product = findViewById(R.id.txt_type_product);
        txt_name_product = findViewById(R.id.txt_name_product);
        iv_loan_type = findViewById(R.id.iv_loan_type);

        txt_product_limit = findViewByIds(R.id.txt_product_limit);
        txt_product_rate_scope = findViewByIds(R.id.txt_product_rate_scope);
        txt_product_term = findViewByIds(R.id.txt_product_term);
        txt_repayment_type = findViewByIds(R.id.txt_repayment_type);
        txt_periods_month = findViewById(R.id.txt_periods_month);
        txt_periods_rate = findViewById(R.id.txt_periods_rate);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        orderPlanIdList = new ArrayList<>();
    }

    /**
     * Holds the plan status captured when data was bound. Until then it is 1, which never blocks a
     * tap.
     */
    private int mLastState = 1;
    
    @Override
    public void widgetListener() {
        iv_loan_type.setOnClickListener(view -> {

            if (bean == null) {
                ToastUtil.showToast(context, "数据为空");
                return;
            }

            // A plan that arrived already selected (status 2) ignores taps while its sure flag is
            // false.
            if (mLastState == 2 && !bean.isSure()) return;
            // Selecting sets click and sure. The true click flag lets a later tap deselect, and
            // the true sure flag stops the guard above from blocking.
            if (bean.getStatus() == 1) {
                bean.setStatus(2);
                bean.setClick(true);
                bean.setSure(true);
                orderPlanIdList.add(planBean.getOrderPlanId());
                iv_loan_type.setImageResource(R.drawable.fangan_con2_btn_ok);
            } else if (bean.getStatus() == 2 && bean.isClick()) {
                bean.setStatus(1);
                orderPlanIdList.remove(planBean.getOrderPlanId());
                iv_loan_type.setImageResource(R.drawable.shape_anonymous_unselect);
            }
            // Runs after every tap that passes the guards, even when the status did not change.
            if (selected != null) {
                selected.setSelected(bean.getStatus());
            }
        });
    }

    public void initViewData(PlanDetailBean.PlansBean bean) {
        this.bean = bean;
        mLastState = bean.getStatus();
        // Only the first product is shown, so the product list must hold at least one entry.
        planBean = bean.getPlanProductList().get(0);
        //资金方运营名称
        txt_name_product.setText(planBean.getReplaceName());

        Util.loadImage(context,planBean.getFunderLogo(), funderLogo);
        //借款种类
        txt_type_product.setText(planBean.getCreditType());

        // The icon follows the bound status: 2 shows the selected image, and any other value shows
        // the unselected one.
        if (bean.getStatus() == 2) iv_loan_type.setImageResource(R.drawable.fangan_con2_btn_ok);
        else iv_loan_type.setImageResource(R.drawable.shape_anonymous_unselect);

        //方案产品明细放款额
        String v1 = MoneyUtils.decimal2Money(new BigDecimal(planBean.getLoanFrom()));
        String v2 = MoneyUtils.decimal2Money(new BigDecimal(planBean.getLoanTo()));
        String rateTo = MoneyUtils.decimal2Money(new BigDecimal(planBean.getInterestRateTo()));
        String fromTo = MoneyUtils.decimal2Money(new BigDecimal(planBean.getInterestRateFrom()));

        // Each range is rendered as "low~high" from the formatted values above.
        txt_product_limit.setText(v1 + "~" + v2);
        //方案产品明细利率范围
        txt_product_rate_scope.setText(fromTo + "~" + rateTo);
        //方案产品明细借款期限
        txt_product_term.setText(planBean.getCreditLimitFrom() + "~" + planBean.getCreditLimitTo());
        //方案产品明细还款方式
        if (planBean.getPaymentTypeList() != null && planBean.getPaymentTypeList().size() > 0) {
            // Joins the types with commas and cuts off the trailing one: ["A","B"] builds "A,B,"
            // and is shown as "A,B". With a null or empty list the text keeps whatever it showed
            // before.
            StringBuilder sb = new StringBuilder();
            for (String payType : planBean.getPaymentTypeList()) {
                sb.append(payType +",");
            }
            txt_repayment_type.setText(sb.substring(0,sb.length()-1));
        }

        //方案产品明细参考费用
        String serviceRateTo = MoneyUtils.decimal2Money(new BigDecimal(planBean.getServiceFeeRate()));
        String fromInterestRate = MoneyUtils.decimal2Money(new BigDecimal(planBean.getInterestRateFrom()));
        product_fee01.setText("1、"+ planBean.getRemark());
        product_fee02.setText("2、"+ planBean.getServiceFeeRateExplain());
        // The third fee line is shown only when the extra charge is non-empty. Otherwise it is set
        // to GONE, so it takes no space.
        if (!TextUtils.isEmpty(planBean.getExtraCharge())) {
            product_fee03.setVisibility(VISIBLE);
            product_fee03.setText("3、"+ planBean.getExtraCharge());
        } else product_fee03.setVisibility(GONE);

        //方案产品明细
        txt_periods_month.setText(planBean.getCreditLimitFrom() + "~" + planBean.getCreditLimitTo());
        txt_periods_rate.setText(fromInterestRate + "~" + rateTo);
    }

    public List<String> getOrderPlanIdList() {
        return orderPlanIdList;
    }

    public void setPlanDetailSelected(PlanDetailSelected selected) {
        this.selected = selected;
    }

    /**
     * Implemented by the host to receive the plan status (1 or 2) after each accepted tap.
     */
    public interface PlanDetailSelected {

        void setSelected(int status);
    }
}
