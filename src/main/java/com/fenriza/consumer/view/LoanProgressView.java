/*
 * Renders a loan-progress screen from a list of loan detail beans. It has a swipeable pager with
 * one summary page per bean and a row of dot indicators, plus a detail area filled from the bean
 * at a given index. The pager and dots are built only on the first initViewData call, while every
 * call refills the detail area. Selecting a page enables the matching dot and, half a second later
 * through the handler, reports the index to the ChangeListener set by setListener. A radio group
 * switches a tip line among four fixed texts.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulecommon.adapter.ViewPagerAdapter;
import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.widget.CustomViewPager4ScrollView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.LoanDetailBean;
import com.fenriza.consumer.utils.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 进度-导航-我的借款
 */
public class LoanProgressView extends BaseViewGroup {

    private CustomViewPager4ScrollView viewPager;
    private LinearLayout viewDot;
    /**
     * Pages handed to the pager adapter, one inflated view per bean, in list order.
     */
    private ArrayList<View> views = new ArrayList<>();

    private ImageView img_phont;
    private TextView txt_name;
    private TextView product_fee01;
    private TextView product_fee02;
    private TextView product_fee03;
    private TextView txt_already_loan_amt, txt_need_loan_amt;

    private ImageView img_logo_product;
    private TextView txt_name_product;
    private TextView txt_loan_type;
    private TextView txt_product_limit, txt_product_limit_unit;
    private TextView txt_loan_year, txt_loan_year_unit;
    private TextView txt_repayment_type, txt_month_rate;

    private RadioGroup radiogroup;
    private TextView txt_service_tips, txt_periods_month, txt_periods_rate;
    private RadioButton mInfoRadio, mFeeRadio, mServiceRadio, mSafeRadio;

    /**
     * True until the first initViewData call, which clears it after building the pager; later
     * calls with another list rebuild neither pages nor dots.
     */
    private boolean isFlag = true;
    private ChangeListener listener;

    public LoanProgressView(Context context) {
        super(context);
    }

    public LoanProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentViewId() {
        return R.layout.view_loan_progress;
    }

    @Override
    public void findViews() {
        viewPager = findViewByIds(R.id.view_pager);
        viewDot = findViewByIds(R.id.view_dot);
        img_phont = findViewById(R.id.img_phont);
        txt_name = findViewById(R.id.txt_name);
        product_fee01 = findViewByIds(R.id.product_fee01);
        product_fee02 = findViewByIds(R.id.product_fee02);
        product_fee03 = findViewByIds(R.id.product_fee03);
        txt_already_loan_amt = findViewById(R.id.txt_already_loan_amt);
        txt_need_loan_amt = findViewById(R.id.txt_need_loan_amt);
        img_logo_product = findViewById(R.id.img_logo_product);
        txt_name_product = findViewById(R.id.txt_name_product);
        txt_loan_type = findViewById(R.id.txt_loan_type);
        txt_product_limit = findViewById(R.id.txt_product_limit);
        txt_product_limit_unit = findViewById(R.id.txt_product_limit_unit);
        txt_loan_year = findViewById(R.id.txt_loan_year);
        txt_loan_year_unit = findViewById(R.id.txt_loan_year_unit);
        txt_repayment_type = findViewById(R.id.txt_repayment_type);
        txt_month_rate = findViewById(R.id.txt_month_rate);
        radiogroup = findViewById(R.id.radiogroup);
        txt_service_tips = findViewById(R.id.txt_service_tips);
        txt_periods_month = findViewById(R.id.txt_periods_month);
        txt_periods_rate = findViewById(R.id.txt_periods_rate);
        mInfoRadio = findViewById(R.id.radio_btn_info);
        mFeeRadio = findViewById(R.id.radio_btn_fee);
        mServiceRadio = findViewById(R.id.radio_btn_service);
        mSafeRadio = findViewById(R.id.radio_btn_safe);
    }

    @Override
    public void init(Bundle saveInstanceState) {

    }

    @Override
    public void widgetListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                // Dot i is enabled only when i equals the page index, so with three dots and page
                // 1 only the middle dot is enabled; an index past the last dot leaves them all
                // unchanged.
                if (position < viewDot.getChildCount()) {
                    for (int i = 0; i < viewDot.getChildCount(); i++) {
                        viewDot.getChildAt(i).setEnabled((i == position));
                    }
                }
                // The page index travels as the message's what field. Earlier messages are not
                // removed, so a quick swipe from page 0 to 2 delivers 1 and then 2, each 500 ms
                // after its own selection.
                handler.sendEmptyMessageDelayed(position, 500);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Clears the background of all four buttons before picking the tip. A checked id
                // matching none of them, such as -1 after the group is cleared, leaves the
                // previous tip text in place.
                resetAllBg();

                if (i == R.id.radio_btn_info) {
                    txt_service_tips.setText("拒绝信息不对称，保证产品无猫腻");
                } else if (i == R.id.radio_btn_fee) {
                    txt_service_tips.setText("拒绝黑中介，收费标准公开、透明");
                } else if (i == R.id.radio_btn_service) {
                    txt_service_tips.setText("匹配专业经理人，保证服务进度全程可监控");
                } else if (i == R.id.radio_btn_safe) {
                    txt_service_tips.setText("拒绝信息泄漏，坚决保护用户个人隐私");
                }
            }
        });
    }


    private void resetAllBg() {
        mInfoRadio.setBackgroundResource(R.color.transparent);
        mFeeRadio.setBackgroundResource(R.color.transparent);
        mServiceRadio.setBackgroundResource(R.color.transparent);
        mSafeRadio.setBackgroundResource(R.color.transparent);
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the Looper of the thread
     * that creates the view; messages that arrive while no listener is set are dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != listener) {
                listener.onPageSelected(msg.what);
            }
        }
    };

    /**
     * position must be a valid index into beans, and beans must not be empty on the first call
     * because initViewPage enables the first dot without checking.
     */
    public void initViewData(ArrayList<LoanDetailBean> beans, int position) {
        if (isFlag) {
            isFlag = false;
            initViewPage(beans);
        }
        LoanDetailBean bean = beans.get(position);

        Util.loadManagerImage(context, bean.getOppositeHeadImgUrl(), img_phont);
        txt_name.setText(bean.getUserRealName());
        String tempAmt = MoneyUtils.decimal2Money(BigDecimal.valueOf(bean.getAlreadyLoan()));
        String tempNeedAmt = MoneyUtils.decimal2Money(BigDecimal.valueOf(bean.getNeedLoan()));
        txt_already_loan_amt.setText(tempAmt + bean.getAlreadyLoanUnit());
        txt_need_loan_amt.setText(tempNeedAmt + bean.getNeedLoanUnit());

        Util.loadImage(context, bean.getProductImg(), img_logo_product);
        txt_name_product.setText(bean.getReplaceName());
        txt_loan_type.setText(bean.getCreditTypeName());

        // The credit-limit range appears twice as "from~to" text, here and in txt_periods_month.
        String creditLimitFrom = bean.getCreditLimitFrom();
        String creditLimitTo = bean.getCreditLimitTo();
        txt_loan_year.setText(creditLimitFrom + "~" + creditLimitTo);


        // Joins payment types with commas and then drops the last one, so ["A","B"] gives "A,B"
        // and an empty list gives "".
        StringBuilder paymentTypes = new StringBuilder();
        List<String> payArr = bean.getPaymentTypeList();
        for (String paystr : payArr) {
            paymentTypes.append(paystr + ",");
        }
        // drop the trailing comma
        StringBuilder py = new StringBuilder(paymentTypes.length() > 0 ? paymentTypes.substring(0, paymentTypes.length() - 1) : "");
        txt_repayment_type.setText((py).toString());

        MoneyUtils.decimal2Money(new BigDecimal(bean.getServiceFeeRate()));

        //费率
        product_fee01.setText("1、" + bean.getRemark());
        product_fee02.setText("2、" + bean.getServiceFeeRateExplain());
        // TextUtils.isEmpty treats null and "" alike, so the third fee line is hidden for both and
        // only gets its "3、" prefix when there is text.
        if (TextUtils.isEmpty(bean.getExtraCharge())) {
            product_fee03.setVisibility(View.GONE);
        } else {
            product_fee03.setVisibility(View.VISIBLE);
            product_fee03.setText("3、" + bean.getExtraCharge());

        }
        // The same formatted rate range fills both txt_month_rate and txt_periods_rate.
        String monthRateFrom = MoneyUtils.decimal2Money(new BigDecimal(bean.getInterestRateFrom()));
        String monthRateTo = MoneyUtils.decimal2Money(new BigDecimal(bean.getInterestRateTo()));
        txt_month_rate.setText(monthRateFrom + "~" + monthRateTo);
        txt_periods_month.setText(creditLimitFrom + "~" + creditLimitTo);
        txt_periods_rate.setText(monthRateFrom + "~" + monthRateTo);

        String loanAmtFrom = MoneyUtils.decimal2Money(new BigDecimal(bean.getLoanFrom()));
        String loanAmtTo = MoneyUtils.decimal2Money(new BigDecimal(bean.getLoanTo()));
        txt_product_limit.setText(loanAmtFrom + "~" + loanAmtTo);
    }

    //ViewPager
    private void initViewPage(ArrayList<LoanDetailBean> beans) {
        // Removes any dots from the layout before one dot per bean is added below.
        viewDot.removeAllViews();
        for (LoanDetailBean bean : beans) {
            View viewContent = LayoutInflater.from(context).inflate(R.layout.view_loan_progress_product_item, null);
            ImageView funderLogo = viewContent.findViewById(R.id.funderLogo);
            TextView txt_name_product = viewContent.findViewById(R.id.txt_name_product);
            TextView txt_loan_type = viewContent.findViewById(R.id.txt_loan_type);
            TextView txt_loan_status = viewContent.findViewById(R.id.txt_loan_status);
            TextView txt_product_limit = viewContent.findViewById(R.id.txt_product_limit);
            TextView txt_month_rate = viewContent.findViewById(R.id.txt_month_rate);
            TextView txt_loan_year = viewContent.findViewById(R.id.txt_loan_year);
            ImageView mYFK_iv = viewContent.findViewById(R.id.mYFK_iv);
            mYFK_iv.setVisibility(View.GONE);
            // A switch on a String throws NullPointerException when getProcessStatus is null.
            // Statuses "0", "1" and "6" show the badge with their own icon, and any other value
            // keeps it hidden as set just above.
            switch (bean.getProcessStatus()) {
                case "0":
                    mYFK_iv.setVisibility(View.VISIBLE);
                    mYFK_iv.setImageResource(R.drawable.progress_wfk_icon);
                    break;
                case "1":
                    mYFK_iv.setVisibility(View.VISIBLE);
                    mYFK_iv.setImageResource(R.drawable.progress_yfk_icon);
                    break;
                case "6":
                    mYFK_iv.setVisibility(View.VISIBLE);
                    mYFK_iv.setImageResource(R.drawable.progress_yqx_icon);
                    break;
            }

            String loanAmtFrom = MoneyUtils.decimal2Money(new BigDecimal(bean.getLoanFrom()));
            String loanAmtTo = MoneyUtils.decimal2Money(new BigDecimal(bean.getLoanTo()));
            txt_product_limit.setText(loanAmtFrom + "~" + loanAmtTo);

            String monthRateFrom = MoneyUtils.decimal2Money(new BigDecimal(bean.getInterestRateFrom()));
            String monthRateTo = MoneyUtils.decimal2Money(new BigDecimal(bean.getInterestRateTo()));
            txt_month_rate.setText(monthRateFrom + "~" + monthRateTo);

            txt_loan_year.setText(bean.getCreditLimitFrom() + "~" + bean.getCreditLimitTo());
            txt_name_product.setText(bean.getName());
            txt_loan_type.setText(bean.getCreditTypeName());
            Util.loadImage(context, bean.getFunderLogo(), funderLogo);
            // Pages and dots are added in the same order, so page index i matches dot i in
            // onPageSelected.
            views.add(viewContent);
            View view = new View(context);
            view.setBackgroundResource((R.drawable.selector_point_gray_gray));
            // The dot size of 36 by 12 is in raw pixels, while only the left margin is passed
            // through ScreenUtil.dip2px.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(36, 12);
            lp.leftMargin = ScreenUtil.dip2px(1.0F);
            view.setLayoutParams(lp);
            // Every dot starts disabled, so after the loop only the first one, enabled just below,
            // marks the current page.
            view.setEnabled(false);
            viewDot.addView(view);
        }
        // With no beans there is no child at 0, getChildAt returns null and this call throws.
        viewDot.getChildAt(0).setEnabled(true);
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Keeps up to two pages on each side of the current one attached, so with three beans all
        // pages stay built while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setEnabled(true);
    }

    /**
     * Receives the index of a selected page, delivered by the handler 500 ms after the pager
     * reports it.
     */
    public interface ChangeListener {
        void onPageSelected(int position);
    }

    /**
     * Passing null stops delivery, and messages already queued are then dropped by the handler's
     * null check.
     */
    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }
}
