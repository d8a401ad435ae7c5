/*
 * Shows one salesman's matching loan products, lets the user estimate repayments for a chosen
 * product, and confirms that salesman as manager before opening a chat. init reads identifiers
 * from the saved bundle and fetches the product list. The result fills a swipeable pager of
 * product cards, and each page change re-renders the detail area through a delayed handler message
 * into setData. The period, repayment-type and rate pickers share one CustomDialog and write their
 * choice into text views. calculateFee reads those same text views, plus the seek-bar amount, to
 * show the monthly payment and interest, while a sticky three-tab header tracks scrolling with a
 * cursor moved in thirds of the screen width.
 */
package com.fenriza.consumer.activity.matching;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.CommonDialog;
import com.peldetra.modulecommon.adapter.ViewPagerAdapter;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack2;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ScreenUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.widget.CustomViewPager4ScrollView;
import com.peldetra.modulecommon.widget.TitleView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.warkiz.widget.IndicatorSeekBar;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.RepaymentPlanActivity;
import com.fenriza.consumer.bean.LoanDetailBean;
import com.fenriza.consumer.utils.LoanUtils;
import com.fenriza.consumer.utils.MoneyUtils;
import com.fenriza.consumer.view.LoanPeriodView4Dialog;
import com.fenriza.consumer.widget.MyScrollView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 贷款产品详情 (业务员) 页面
 */

public class LoanDetailActivity extends BaseActivity {

    private ImageView iv_loan_type;
    /**
     * Chooses the confirm request in gotoChat: 0 sends the order-confirm request, any other value
     * sends the match-confirm request.
     */
    private int flag;
    private String orderId = "";
    private String userId = "";
    private String eaUserName = "";
    private String orderPreId = "";
    private String headImgUrl = "";
    private String realName = "";
    private TitleView title_view;
    private MyScrollView mScrollview;
    private LinearLayout shadow_root_view, title_in_scrollview;
    private TextView tv_title_scrollview1, tv_title_scrollview2, tv_title_scrollview3;
    private ImageView img_cursor;
    private CustomViewPager4ScrollView viewPager;
    private LinearLayout viewDot;
    /**
     * True until the first render; initViewData uses it so the product pager and dots are built
     * once, while later renders only refresh the detail fields.
     */
    private boolean isFlag = true;
    private ImageView img_phont;
    private TextView txt_name, product_fee01, product_fee02, product_fee03;
    private TextView txt_product_count, txt_product_limit, txt_product_limit_unit, txt_product_rate_scope, txt_product_term, txt_repayment_type;
    private TextView txt_periods_month, txt_periods_rate;
    private RadioGroup radiogroup;
    private TextView loanFrom, loanTo;
    private SeekBar mSeekBar;
    private TextView txt_service_tips;
    private TextView txt_loan_amount, txt_loan_repayment_money, txt_loan_interest_money;
    private TextView txt_loan_year, txt_repayment_type02, txt_month_rate;
    private Button btn_repayment_schedule, btn_contact;
    /**
     * Products returned by the server, in pager order; the pager's current item indexes into it
     * for the period picker, and handler messages carry the index for setData.
     */
    private ArrayList<LoanDetailBean> bean;
    /**
     * Card views handed to the pager adapter, one per product, filled by initViewPage.
     */
    private ArrayList<View> views = new ArrayList<>();
    private CustomDialog customDialog;
    /**
     * Formatted lower and upper monthly rate of the rendered product; the rate picker builds its
     * steps between them, and the rate field defaults to rateTo.
     */
    private String rateFrom, rateTo;
    /**
     * Width of one header tab in pixels, a third of the screen width; the cursor for tab i sits at
     * i * offset.
     */
    private int offset = 0;
    /**
     * Tab index the cursor was last moved to, which is also the start point of the next cursor
     * animation.
     */
    private int lastTabIndex = 0;
    /**
     * Set once the cursor has moved for the current tab, so repeated scroll events within the same
     * tab do not restart the animation; it is cleared when the tab index changes.
     */
    private boolean content2NavigateFlagInnerLock = false;
    private IndicatorSeekBar seekBar;
    private LinearLayout linear_01, linear_02, linear_03;
    private LoanPeriodView4Dialog contentView;
    private LoanPeriodView4Dialog contentView2;
    private LoanPeriodView4Dialog contentView3;
    /**
     * Picker positions the user chose, or -1 for no choice yet, in which case each picker falls
     * back to its default entry; setData resets all three on every render.
     */
    private int mPeriodIndex = -1;
    private int mRepaymentIndex = -1;
    private int mRateIndex = -1;

    @Override
    public int getContentViewId() {
        return R.layout.activity_loan_detail;
    }

    @Override
    public void findViews() {
        title_view = findViewByIds(R.id.title_view);
        mScrollview = findViewByIds(R.id.my_scrollview);
        shadow_root_view = findViewByIds(R.id.shadow_root_view);
        title_in_scrollview = findViewByIds(R.id.title_in_scrollview);
        tv_title_scrollview1 = findViewByIds(R.id.tv_title_scrollview1);
        tv_title_scrollview2 = findViewByIds(R.id.tv_title_scrollview2);
        tv_title_scrollview3 = findViewByIds(R.id.tv_title_scrollview3);
        img_cursor = findViewByIds(R.id.img_cursor);
        viewPager = findViewByIds(R.id.view_pager);
        viewDot = findViewByIds(R.id.view_dot);
        // Fixes the product pager at 78dp tall; the lookup above comes first so that the layout
        // params exist.
        viewPager.getLayoutParams().height = ScreenUtil.dip2px(78);
        img_phont = findViewByIds(R.id.img_phont);
        txt_name = findViewByIds(R.id.txt_name);
        product_fee01 = findViewByIds(R.id.product_fee01);
        product_fee02 = findViewByIds(R.id.product_fee02);
        product_fee03 = findViewByIds(R.id.product_fee03);
        txt_product_count = findViewByIds(R.id.txt_product_count);
        txt_product_limit = findViewByIds(R.id.txt_product_limit);
        txt_product_limit_unit = findViewByIds(R.id.txt_product_limit_unit);
        txt_product_rate_scope = findViewByIds(R.id.txt_product_rate_scope);
        txt_product_term = findViewByIds(R.id.txt_product_term);
        txt_repayment_type = findViewByIds(R.id.txt_repayment_type);
        txt_periods_month = findViewById(R.id.txt_periods_month);
        txt_periods_rate = findViewById(R.id.txt_periods_rate);
        radiogroup = findViewByIds(R.id.radiogroup);
        loanFrom = findViewByIds(R.id.loan_from);
        loanTo = findViewByIds(R.id.loan_to);
        mSeekBar = findViewByIds(R.id.mSeekBar);
        iv_loan_type = findViewByIds(R.id.iv_loan_type);
        txt_service_tips = findViewByIds(R.id.txt_service_tips);
        txt_loan_amount = findViewByIds(R.id.txt_loan_amount);
        txt_loan_repayment_money = findViewByIds(R.id.txt_loan_repayment_money);
        txt_loan_interest_money = findViewByIds(R.id.txt_loan_interest_money);
        txt_loan_year = findViewByIds(R.id.txt_loan_year);
        txt_repayment_type02 = findViewByIds(R.id.txt_repayment_type02);
        txt_month_rate = findViewByIds(R.id.txt_month_rate);
        btn_repayment_schedule = findViewByIds(R.id.btn_repayment_schedule);
        btn_contact = findViewByIds(R.id.btn_contact);
        linear_01 = findViewByIds(R.id.linear_01);
        linear_02 = findViewByIds(R.id.linear_02);
        linear_03 = findViewByIds(R.id.linear_03);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Identifiers are read only when the bundle is non-null; otherwise the fields keep their
        // empty-string and zero defaults, and getClientOrderDetail sends those values.
        if (savedInstanceState != null) {
            flag = savedInstanceState.getInt("flag");
            userId = savedInstanceState.getString("userId", "");
            orderId = savedInstanceState.getString("orderId", "");
            orderPreId = savedInstanceState.getString("orderPreId", "");
            headImgUrl = savedInstanceState.getString("headImgUrl", "");
            eaUserName = savedInstanceState.getString("eaUserName", "");
            realName = savedInstanceState.getString("realName", "");
        }
        // The cursor is sized first because splippingToTab relies on offset once scrolling starts.
        initImageView();
        getClientOrderDetail();
    }

    /**
     * 初始化滑动条
     */
    private void initImageView() {
        // Sizes the tab cursor to one third of the screen width and 4px high; for example, a
        // 1080px-wide screen gives an offset of 360, and splippingToTab later slides the cursor by
        // multiples of that offset.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / 3);// 计算偏移量
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(offset, 4);
        img_cursor.setLayoutParams(ll);
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        img_cursor.setImageMatrix(matrix);
    }

    @Override
    public void widgetListener() {

        title_view.setLeftBtnImg();

        //轮播图片的监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Enables only the dot that matches the page, so the selector highlights one dot;
                // a position beyond the dot count leaves the dots unchanged.
                if (position < viewDot.getChildCount()) {
                    for (int i = 0; i < viewDot.getChildCount(); i++) {
                        viewDot.getChildAt(i).setEnabled(i == position);
                    }
                }
                // Re-renders the selected product half a second later through handler, whose what
                // field carries the product index to setData.
                handler.sendEmptyMessageDelayed(position, 500);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //滚动监听
        mScrollview.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollStop(boolean isRefresh) {
            }

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The scroll view's single child is its content; when the child's measured height
                // equals scrollY plus the visible height, the view is at the bottom, which forces
                // the last tab even if that section has not reached the header.
                View contentView = mScrollview.getChildAt(0);
                if (contentView != null && contentView.getMeasuredHeight() == (mScrollview.getScrollY() + mScrollview.getHeight())) {//true说明滑动到了底
                    scrollRefreshNavigationTag(scrollView, true);
                } else {
                    scrollRefreshNavigationTag(scrollView, false);
                }
            }
        });

        /**
         * 粘性标题栏的点击事件，滚动到对应模块
         */
        tv_title_scrollview1.setOnClickListener(v -> mScrollview.smoothScrollTo(0, shadow_root_view.getHeight() - 50));
        // Header tabs scroll to section tops built from the measured heights above each section,
        // using the same thresholds as scrollRefreshNavigationTag; for example, with a 600px top
        // block and a 400px first section, the second tab scrolls to 1000, which falls in the
        // tab-1 range.
        tv_title_scrollview2.setOnClickListener(v -> mScrollview.smoothScrollTo(0, shadow_root_view.getHeight() + linear_01.getHeight()));
        tv_title_scrollview3.setOnClickListener(v -> mScrollview.smoothScrollTo(0, shadow_root_view.getHeight() + linear_01.getHeight() + linear_02.getHeight() - 50));

        //radio group 监听
        radiogroup.setOnCheckedChangeListener((radioGroup, id) -> {
            // Each option swaps the single tips line below the group; an id outside these four
            // leaves the text as it was.
            if (id == R.id.radio_btn_info) {
                txt_service_tips.setText("拒绝信息不对称，保证产品无猫腻");
            } else if (id == R.id.radio_btn_fee) {
                txt_service_tips.setText("拒绝黑中介，收费标准公开、透明");
            } else if (id == R.id.radio_btn_service) {
                txt_service_tips.setText("匹配专业经理人，保证服务进度全程可监控");
            } else if (id == R.id.radio_btn_safe) {
                txt_service_tips.setText("拒绝信息泄漏，坚决保护用户个人隐私");
            }
        });

        /**
         * 还款计划 及 点击事件
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops clicks that isFastClick flags, so a double tap does not open two dialogs
                // or two screens.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                switch (v.getId()) {
                    //还款期数
                    case R.id.txt_loan_year:
                        showSelectPeriod();
                        break;
                    //还款方式
                    case R.id.txt_repayment_type02:
                        showSelectRepaymentType();
                        break;
                    //还款利率
                    case R.id.txt_month_rate:
                        showSelectRateType();
                        break;
                    //还款计划
                    case R.id.btn_repayment_schedule:
                        // Passes the plan screen the same four values calculateFee uses, read from
                        // the visible text with the "个月" and "%" units removed, so the plan
                        // matches the figures on screen.
                        Bundle bundle = new Bundle();
                        String replaceType = txt_repayment_type02.getText().toString();
                        String replacePeriod = txt_loan_year.getText().toString().replace("个月", "");
                        String replaceAmount = txt_loan_amount.getText().toString();
                        String replaceRate = txt_month_rate.getText().toString().replace("%", "");
                        bundle.putString("type", replaceType);
                        bundle.putString("period", replacePeriod);
                        bundle.putString("amount", replaceAmount);
                        bundle.putString("rate", replaceRate);
                        IntentUtil.gotoActivity(activity, RepaymentPlanActivity.class, bundle);
                        break;
                    //确认联系
                    case R.id.btn_contact:
                        // Nothing is sent to the server until the user confirms in the dialog.
                        initDialog(activity);
                        break;
                }
            }
        };

        txt_loan_year.setOnClickListener(onClickListener);
        txt_repayment_type02.setOnClickListener(onClickListener);
        txt_month_rate.setOnClickListener(onClickListener);
        btn_repayment_schedule.setOnClickListener(onClickListener);
        btn_contact.setOnClickListener(onClickListener);

    }

    /**
     * Runs setData for the delayed page-change messages; msg.what is the product index.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            setData(msg.what);
        }
    };

    /**
     * Builds a new confirm dialog on every click; the left and close buttons only dismiss it.
     */
    private void initDialog(Context context) {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setMessage("选定经理人之后不可更换,确定选择该业务员为经理人")
                .setLeftStr("取消")
                .setRightStr("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onLeftClick() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightClick() {
                        dialog.dismiss();
                        // The right button dismisses the dialog first, then calls gotoChat on this
                        // activity, which picks the confirm request by flag.
                        if (activity instanceof LoanDetailActivity) {
                            ((LoanDetailActivity) activity).gotoChat();
                        }
                    }

                    @Override
                    public void onCloseClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void getClientOrderDetail() {
        // Requests this salesman's products for the order and the current city; the LocationBean
        // must be non-null because its city code is read directly.
        showProgress();
        LocationBean location = ModuleBaseApplication.getInstance().getLocationBean();
        HashMap<String, Object> maps = new HashMap<>();
        maps.put("orderId", orderId);
        maps.put("userId", userId);
        maps.put("cityCode", location.getCityCode());
        RequestUtil.getInstance().get(ConfigServer.GET_PRODUCT_DETAIL_BYSALESMAN, maps, new HttpRequestCallBack(LoanDetailBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                // The result is cast to a list of LoanDetailBean; with an empty list nothing is
                // rendered, but the progress indicator is still dismissed.
                bean = (ArrayList<LoanDetailBean>) result;
                if (bean.size() > 0)
                    setData(0);
                dismissProgress();
            }

            @Override
            public void onFail(String errorNo, String strMsg) {
                dismissProgress();
                showToast(strMsg);
            }
        });
    }

    private void setData(int pos) {
        // Clears all picker choices so the new product starts from its defaults, because positions
        // chosen for another product's lists do not carry over.
        mPeriodIndex = -1;//期限恢复默认
        mRepaymentIndex = -1;//还款方式恢复默认
        mRateIndex = -1;//利率恢复默认
        initViewData(bean, realName, headImgUrl, pos);
    }

    /**
     * Renders the product at index into the detail area; realName and catalogIcon come from the
     * activity fields passed by setData, so the manager header stays the same for every product.
     */
    private void initViewData(ArrayList<LoanDetailBean> bean, String realName, String catalogIcon, int index) {

        if (isFlag) {
            isFlag = false;
            initViewPage(bean);
        }

        LoanDetailBean loanDetailBean = bean.get(index);

        //头像
        Util.loadManagerImage(activity, catalogIcon, img_phont);
        //类型
        if (loanDetailBean.getCreditType() == 2) {
            iv_loan_type.setImageResource(R.drawable.ic_credit);
        } else {
            iv_loan_type.setImageResource(R.drawable.ic_mortgage);
        }
        //经理人姓名
        txt_name.setText(realName);
        //有几款产品
        txt_product_count.setText(Html.fromHtml(String.format("%s 款产品符合您", StringUtil.makeColorText(String.valueOf(bean.size()), "#FF7700"))));
        //额度
        String loanFromStr = MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getLoanFrom()));
        String loanToStr = MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getLoanTo()));
        rateFrom = MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getInterestRateFrom()));
        rateTo = MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getInterestRateTo()));
        String feeFrom = MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getServiceFeeRate()));
        txt_product_limit.setText(loanFromStr + "~" + loanToStr);
        txt_product_rate_scope.setText(rateFrom + "~" + rateTo);
        txt_product_term.setText(loanDetailBean.getCreditLimitFrom() + "~" + loanDetailBean.getCreditLimitTo());
        //还款方式
        StringBuilder sb = new StringBuilder();
        // Joins the payment types with commas and drops the final comma, so [A, B] becomes "A,B";
        // at least one type is expected, since an empty list makes substring receive -1.
        for (String str : loanDetailBean.getPaymentTypeList()) {
            sb.append(str + ",");
        }
        txt_repayment_type.setText(sb.substring(0, sb.length() - 1));

        //费用
        product_fee01.setText("1、" + loanDetailBean.getRemark());
        product_fee02.setText("2、" + loanDetailBean.getServiceFeeRateExplain());
        // The third fee line appears only when there is an extra charge, so a bare "3、" never
        // shows.
        if (TextUtils.isEmpty(loanDetailBean.getExtraCharge())) {
            product_fee03.setVisibility(View.GONE);
        } else {
            product_fee03.setVisibility(View.VISIBLE);
            product_fee03.setText("3、" + loanDetailBean.getExtraCharge());
        }

        //期限 利率
        txt_periods_month.setText(loanDetailBean.getCreditLimitFrom() + "~" + loanDetailBean.getCreditLimitTo());
        txt_periods_rate.setText(rateFrom + "~" + rateTo);

        //利率
        txt_month_rate.setText(rateTo + "%");

        //还款,sekBar
        txt_loan_amount.setText(loanDetailBean.getLoanFrom());
        txt_loan_year.setText(loanDetailBean.getCreditLimitFrom() + "个月");
        //SeekBar
        loanFrom.setText(loanFromStr);
        loanTo.setText(loanToStr);

        // The bar's range runs from loanFrom to loanTo as whole numbers, with fractional parts
        // dropped by the int cast.
        mSeekBar.setMax((int) Float.parseFloat(loanToStr));
        mSeekBar.setMin((int) Float.parseFloat(loanFromStr));
        // A new listener is set on each render; every progress change writes the bar's value as
        // the amount and recomputes the estimate.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                txt_loan_amount.setText("" + mSeekBar.getProgress());
                calculateFee();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Starts the bar at the maximum amount, so the estimate first shows the largest loan.
        mSeekBar.setProgress((int) Float.parseFloat(loanToStr));

        // Recomputes explicitly as well, because setProgress reports no change when the bar
        // already sits at that value.
        calculateFee();
    }

    /**
     * 选择贷款期限
     */
    private void showSelectPeriod() {

        ArrayList<String> list = new ArrayList<>();
        if (customDialog == null) {
            customDialog = new CustomDialog(activity);
        }

        // Both bounds are parsed as whole months; the product comes from the pager's current page.
        int max = Integer.parseInt(bean.get(viewPager.getCurrentItem()).getCreditLimitFrom());
        int min = Integer.parseInt(bean.get(viewPager.getCurrentItem()).getCreditLimitTo());

        // Builds the period options, with max starting at getCreditLimitFrom and min at
        // getCreditLimitTo; for 3 to 36, pass 0 adds 3, pass 1 raises the value to 6 and adds it,
        // pass 2 steps to 12 without adding, later passes add 12 and 24 in 12-month steps, and 36
        // is appended, giving 3, 6, 12, 24, 36; starting from 12 instead, pass 1 jumps to 24 and
        // skips pass 2, giving 12, 24, 36.
        int count = 0;
        while (max < min) {
            if (count == 0) {
                list.add(max + "个月");
            } else if (count == 1) {
                if (max < 6) {
                    max = 6;
                    list.add(max + "个月");
                } else {
                    max = max + 12;
                    count++;
                }
            } else if (count == 2) {
                max = max + 6;
            } else {
                list.add(max + "个月");
                max = max + 12;
            }
            count++;
        }

        if (!list.contains(min + "个月")) {
            list.add(min + "个月");
        }

        // Each opening builds a new content view on the shared dialog; the callback stores the
        // chosen position so the next opening preselects it.
        contentView = new LoanPeriodView4Dialog(activity, customDialog);
        contentView.setCallBack(new OnObjectCallBack2<String>() {
            @Override
            public void onResult(String o, int position) {
                if (!TextUtils.isEmpty(o)) {
                    mPeriodIndex = position;
                    txt_loan_year.setText(o);
                    calculateFee();
                }
            }
        });
        contentView.setTitle("选择贷款期限");
        // With no choice yet, the first entry is preselected, which matches the default period
        // text set in initViewData.
        if (mPeriodIndex == -1) {
            contentView.setDataList(list, 0);
        } else {
            contentView.setDataList(list, mPeriodIndex);
        }
        customDialog.createDialog(contentView, false);
        customDialog.show();
        customDialog.setDialogWidth(80, 0);
    }

    /**
     * 选择还款方式
     */
    private void showSelectRepaymentType() {

        // Uses the same shared dialog as the other pickers; each opening replaces its content.
        ArrayList<String> list = new ArrayList<>();
        if (customDialog == null) {
            customDialog = new CustomDialog(activity);
        }
        // Only two types are offered; calculateFee treats "等额本息" as one branch and any other text
        // as the other.
        list.add("等额本息");
        list.add("等额本金");

        contentView2 = new LoanPeriodView4Dialog(activity, customDialog);
        contentView2.setCallBack(new OnObjectCallBack2<String>() {
            @Override
            public void onResult(String o, int position) {
                if (!TextUtils.isEmpty(o)) {
                    txt_repayment_type02.setText(o);
                    mRepaymentIndex = position;
                    calculateFee();
                }
            }
        });
        contentView2.setTitle("选择还款方式");
        if (mRepaymentIndex == -1) {
            // The position is set before the list, preselecting the first type when nothing has
            // been chosen.
            contentView2.setPosition(0);
        } else {
            contentView2.setPosition(mRepaymentIndex);
        }
        contentView2.setDataList(list);
        customDialog.createDialog(contentView2, false);
        customDialog.show();
        customDialog.setDialogWidth(80, 0);
    }

    /**
     * 选择还款利率
     */
    private void showSelectRateType() {

        ArrayList<String> list = new ArrayList<>();
        if (customDialog == null) {
            customDialog = new CustomDialog(activity);
        }

        // Steps start at rateFrom, or at 0 when rateFrom is empty.
        double max = 0;
        if (!TextUtils.isEmpty(rateFrom))
            max = Double.parseDouble(rateFrom);

        double min = Double.parseDouble(rateTo);

        // Each step adds 0.1 and each label keeps one decimal; for example, 0.5 to 0.8 gives 0.5%,
        // 0.6%, 0.7%, then rateTo is appended as 0.8%, so the last entry is always rateTo.
        while (max < min) {
            String temp = String.valueOf(max);
            list.add(temp.substring(0, temp.indexOf(".") + 2) + "%");
            max = (100 * max + 10) / 100;
        }
        list.add(rateTo + "%");

        contentView3 = new LoanPeriodView4Dialog(activity, customDialog);
        contentView3.setCallBack(new OnObjectCallBack2<String>() {
            @Override
            public void onResult(String o, int position) {
                if (!TextUtils.isEmpty(o)) {
                    LogUtil.e("mRateIndex  == " + position);
                    txt_month_rate.setText(o);
                    mRateIndex = position;
                    calculateFee();
                }
            }
        });
        contentView3.setTitle("选择贷款月利率");
        //默认最大利率

        LogUtil.e(" mRateIndex  = " + mRateIndex + "    " + list.size());
        // With no choice yet, the last entry (rateTo) is preselected, matching the default rate
        // text.
        if (mRateIndex == -1) {
            contentView3.setDataList(list, list.size() - 1);
        } else {
            contentView3.setDataList(list, mRateIndex);
        }

        customDialog.createDialog(contentView3, false);
        customDialog.show();
        customDialog.setDialogWidth(80, 0);
    }

    /**
     * Reads type, months, amount and monthly rate back from the visible text, so it must run after
     * any of those change; every picker callback and the seek bar call it.
     */
    private void calculateFee() {

        // "#.00" always prints two decimals; for example, 1234.5 shows as 1234.50.
        DecimalFormat df = new DecimalFormat("#.00");
        String replaceType = txt_repayment_type02.getText().toString();
        String replacePeriod = txt_loan_year.getText().toString().replace("个月", "");
        String replaceAmount = txt_loan_amount.getText().toString();
        String replaceRate = txt_month_rate.getText().toString().replace("%", "");

        // For "等额本息", the getBxInterface result for "yue" goes to the monthly-payment field and
        // the result for "zlx" goes to the interest field.
        if ("等额本息".equals(replaceType)) {
            double total = LoanUtils.getTotal(replaceAmount);
            double rate = LoanUtils.getRate(replaceRate);
            double life = Double.valueOf(replacePeriod);
            double reptile_bxgjz = LoanUtils.getBxInterface(total, rate, life, "zlx", 0);
            double reptile_bxyhkjz = LoanUtils.getBxInterface(total, rate, life, "yue", 0);
            //每月还款均值
            txt_loan_repayment_money.setText(String.valueOf(df.format(reptile_bxyhkjz)));
            //利息
            txt_loan_interest_money.setText(String.valueOf(df.format(reptile_bxgjz)));
        } else {
            double total = LoanUtils.getTotal(replaceAmount);
            double rate = LoanUtils.getRate(replaceRate);
            double life = Double.valueOf(replacePeriod);
            // For the other type, the payment shown is the first period: the "lx" result computed
            // with 0 already repaid, plus the "bj" result; the interest field shows the "zlx"
            // result given that principal.
            double reptile_bjbjgjz = 0;
            double reptile_bjbxgjz = 0;//已还本金
            double reptile_bjzfbj = 0;//每期还款

            //每期利息    lxJZ
            reptile_bjbjgjz = LoanUtils.getBjInterface(total, rate, life, "lx", reptile_bjbxgjz);
            //累计本金     bjJZ
            reptile_bjbxgjz += LoanUtils.getBjInterface(total, rate, life, "bj", reptile_bjbxgjz);
            //每期还款真实余额  yhkJZ
            reptile_bjzfbj = reptile_bjbxgjz + reptile_bjbjgjz;
            double money = reptile_bjbxgjz;

            double real_interest = LoanUtils.getBjInterface(total, rate, life, "zlx", money);
            txt_loan_repayment_money.setText(String.valueOf(df.format(reptile_bjzfbj)));
            //利息
            txt_loan_interest_money.setText(String.valueOf(df.format(real_interest)));
        }

    }

    private void initViewPage(ArrayList<LoanDetailBean> bean) {
        // Clears old dots, then adds one card and one disabled dot per product in list order, so
        // page i, dot i and bean index i all refer to the same product.
        viewDot.removeAllViews();
        for (LoanDetailBean loanDetailBean : bean) {
            View view = View.inflate(activity, R.layout.view_loan_detail_product_item, null);
            ImageView loanDetailIcon = view.findViewById(R.id.funderLogo);
            TextView name_product = view.findViewById(R.id.txt_name_product);
            TextView loanType_product = view.findViewById(R.id.txt_loan_type);
            //贷款产品标题
            String loanFromStr = MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getLoanFrom()));
            String loanToStr = MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getLoanTo()));
            String rateFrom = MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getInterestRateFrom()));
            String rateTo = MoneyUtils.decimal2Money(new BigDecimal(loanDetailBean.getInterestRateTo()));
            TextView txt_product_limit = view.findViewById(R.id.txt_product_limit);
            TextView txt_product_rate_scope = view.findViewById(R.id.txt_product_rate_scope);
            TextView txt_product_term = view.findViewById(R.id.txt_product_term);
            //title
            txt_product_limit.setText(loanFromStr + "~" + loanToStr);
            txt_product_rate_scope.setText(rateFrom + "~" + rateTo);
            txt_product_term.setText(loanDetailBean.getCreditLimitFrom() + "~" + loanDetailBean.getCreditLimitTo());
            //贷款产品名
            name_product.setText(loanDetailBean.getReplaceName());
            //贷款产品类型
            loanType_product.setText(loanDetailBean.getCreditTypeName());
            Util.loadImage(activity, loanDetailBean.getFunderLogo(), loanDetailIcon);
            views.add(view);

            View dot = new View(activity);
            dot.setBackgroundResource(R.drawable.selector_point_gray_gray);
            // The dot is 36x12 pixels rather than dp; the selector drawable shows its enabled
            // state for the current page.
            LinearLayout.LayoutParams vl = new LinearLayout.LayoutParams(36, 12);
            vl.leftMargin = ScreenUtil.dip2px(1);
            dot.setLayoutParams(vl);
            dot.setEnabled(false);
            viewDot.addView(dot);
        }

        // Highlights the first dot for page 0; this needs at least one product, which
        // getClientOrderDetail checks before the first setData.
        viewDot.getChildAt(0).setEnabled(true);

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(views);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setCurrentItem(0);
        // Keeps up to two pages on each side of the current one attached while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setEnabled(true);
    }

    /**
     * Called only after the user confirms in initDialog.
     */
    public void gotoChat() {
        if (flag == 0) {
            orderConfirm();
        } else {
            matchConfirm();
        }
    }

    /**
     * Order-confirm request with orderPreId and orderId; on success the chat opens and this screen
     * stays in the back stack.
     */
    private void orderConfirm() {

        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("orderPreId", orderPreId);
        params.put("orderId", orderId);
        RequestUtil.getInstance().post(ConfigServer.ORDERPRE_ORDERCONFIRM, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                // The chat needs the IM account name; without it, only a toast is shown even
                // though the confirm request has succeeded.
                if (TextUtils.isEmpty(eaUserName)) {
                    showToast("IM账号不能为空");
                    return;
                }
                // Posts OrderStatusEvent(2) to subscribers, then opens the chat with the IM name,
                // order, real name and manager user id.
                EventBusUtils.post(new OrderStatusEvent(2));
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("extraUserId", eaUserName);
                intent.putExtra("orderId", orderId);
                intent.putExtra("realName", realName);
                intent.putExtra("managerUserId", userId);
                startActivity(intent);
            }

            @Override
            public void onFail(String errorNo, String strMsg) {
                dismissProgress();
                showToast(strMsg);
            }
        });
    }

    /**
     * Match-confirm request that sends userId as salesId; on success it also sets the
     * application's send flag, starts the chat, returns RESULT_OK and closes this screen.
     */
    private void matchConfirm() {
        showProgress();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("salesId", userId);
        params.put("orderId", orderId);
        RequestUtil.getInstance().post(ConfigServer.ORDERPRE_MATCHCONFIRM, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                if (TextUtils.isEmpty(eaUserName)) {
                    showToast("IM账号不能为空");
                    return;
                }
                EventBusUtils.post(new OrderStatusEvent(2));
                ModuleBaseApplication.getInstance().setIsSend(true);
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("extraUserId", eaUserName);
                intent.putExtra("orderId", orderId);
                intent.putExtra("realName", realName);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String errorNo, String strMsg) {
                dismissProgress();
                showToast(strMsg);
            }
        });
    }


    /**
     * 滚动监听刷新导航栏选中标识
     *
     * @param scrollView
     * @param isScrollBottom true：滑动到底部；false：没到底部
     */
    private void scrollRefreshNavigationTag(ScrollView scrollView, boolean isScrollBottom) {
        // Nothing can be measured without the scroll view, so the tab state stays as it is.
        if (scrollView == null) {
            return;
        }

        int scrollY = scrollView.getScrollY();


        // For example, with a 600px top block, a 400px first section and a 500px second section,
        // the header is hidden below 550, tab 0 covers 550–999, tab 1 covers 1000–1449, and tab 2
        // applies from 1450 or whenever the view is at the bottom.
        if (scrollY >= (shadow_root_view.getHeight() - 50)) {

            title_in_scrollview.setVisibility(View.VISIBLE);

            LogUtil.e("scrollY 1  " + scrollY);

            if (scrollY < (shadow_root_view.getHeight() + linear_01.getHeight() + linear_02.getHeight() - 50) && !isScrollBottom) {
                if (scrollY >= (shadow_root_view.getHeight() + linear_01.getHeight())) {
                    refreshContent2NavigationFlag(1);
                } else {
                    refreshContent2NavigationFlag(0);
                }
            } else {
                //当前选择Tab3
                refreshContent2NavigationFlag(2);
            }
        } else {
            title_in_scrollview.setVisibility(View.GONE);
        }
    }

    /**
     * Moves the cursor once per tab change; the lock stays set while scrolling keeps reporting the
     * same index, and lastTabIndex updates only after splippingToTab, so the animation starts from
     * the previous tab.
     */
    private void refreshContent2NavigationFlag(int curIndex) {
        /**
         * 判断是否一个滑动选择过程结束
         */
        if (lastTabIndex != curIndex) {
            content2NavigateFlagInnerLock = false;
        }
        if (!content2NavigateFlagInnerLock) {
            content2NavigateFlagInnerLock = true;
            splippingToTab(curIndex);
        }
        lastTabIndex = curIndex;
    }

    private void splippingToTab(int index) {
        // Slides from the previous tab's x to the new one; for example, tab 0 to tab 2 on a 1080px
        // screen goes from 0 to 720, and fillAfter keeps the cursor there after the 120ms
        // animation.
        int tempX = lastTabIndex * offset;
        int nextX = index * offset;
        Animation animation = new TranslateAnimation(tempX, nextX, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(120L);
        img_cursor.startAnimation(animation);
        // Resets all three tab colours before highlighting the selected tab, so indices 0 to 2
        // leave exactly one tab orange.
        restoreStyle();
        if (index == 0) {
            setStyle(tv_title_scrollview1);
        } else if (index == 1) {
            setStyle(tv_title_scrollview2);
        } else if (index == 2) {
            setStyle(tv_title_scrollview3);
        }
    }

    private void restoreStyle() {
        tv_title_scrollview1.setTextColor(getResources().getColor(R.color.color_2E3135));
        tv_title_scrollview2.setTextColor(getResources().getColor(R.color.color_2E3135));
        tv_title_scrollview3.setTextColor(getResources().getColor(R.color.color_2E3135));
    }

    private void setStyle(TextView txt) {
        txt.setTextColor(getResources().getColor(R.color.color_FF7700));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending page-change messages so setData does not run after destruction, then nulls
        // the handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Dismisses the shared picker dialog if it was ever created, so it is not left showing on
        // a finished screen.
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }
}
