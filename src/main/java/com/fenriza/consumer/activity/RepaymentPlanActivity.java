/*
 * Builds a loan repayment schedule from four strings (type, rate, period count, amount) and
 * renders a summary plus one inflated row per period. init takes those strings from its Bundle
 * when one is given, then initViewData computes totals and per-period figures through LoanUtils
 * and passes a list of RepaymentPlanBean to initItemView. A type of "等额本息" selects the
 * getBxInterface calculations; any other value, including the empty default, uses getBjInterface.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.MathUtils;
import com.peldetra.modulecommon.widget.TitleView;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.RepaymentPlanBean;
import com.fenriza.consumer.utils.LoanUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 还款计划
 */
public class RepaymentPlanActivity extends BaseActivity {

    private TextView txt_period_tips, txt_cur_period_amount, txt_amount, txt_ratio, txt_amount_total,
            txt_interest;

    private LinearLayout view_periods_parent;

    /**
     * Defaults used when init receives no Bundle; period must parse both as a double and as an
     * int, since initViewData reads it both ways.
     */
    String type = "", rateStr = "0", period = "0", amount = "0";

    @Override
    public int getContentViewId() {
        return R.layout.activity_repayment_plan;
    }

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        txt_period_tips = findViewByIds(R.id.txt_period_tips);
        txt_cur_period_amount = findViewByIds(R.id.txt_cur_period_amount);
        view_periods_parent = findViewByIds(R.id.view_periods_parent);
        txt_amount = findViewByIds(R.id.txt_amount);
        txt_ratio = findViewByIds(R.id.txt_ratio);
        txt_amount_total = findViewByIds(R.id.txt_amount_total);
        txt_interest = findViewByIds(R.id.txt_interest);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            period = savedInstanceState.getString("period");
            amount = savedInstanceState.getString("amount");
            rateStr = savedInstanceState.getString("rate");
        }
        initViewData();
    }

    @Override
    public void widgetListener() {
        titleView.setLeftBtnImg();
    }

    private void initViewData() {
        // Two decimals and no forced integer digit, so 0.5 prints as ".50" and 1234.5 as
        // "1234.50".
        DecimalFormat df = new DecimalFormat("#.00");
        // stripTrailingZeros plus toPlainString shows a whole amount such as 10000.0 as "10000",
        // without scientific notation.
        txt_amount.setText(new BigDecimal(LoanUtils.getTotal(amount)).stripTrailingZeros().toPlainString());
        txt_ratio.setText(rateStr + "%");

        ArrayList<RepaymentPlanBean> arrayList = new ArrayList<>();
        if ("等额本息".equals(type)) {
            double total = LoanUtils.getTotal(amount);
            double rate = LoanUtils.getRate(rateStr);
            double life = Double.valueOf(period);
            double zlx = LoanUtils.getBxInterface(total, rate, life, "zlx", 0);
            double ze = LoanUtils.getBxInterface(total, rate, life, "ze", 0);
            // Running sum of principal repaid, used to derive the remaining balance after each
            // period.
            double totalPay = 0;
            txt_amount_total.setText(df.format(ze));
            txt_interest.setText(df.format(zlx));
            // i runs from 1 to period inclusive, so period "12" yields 12 rows, with interest and
            // principal requested for period i.
            for (int i = 1; i < Integer.valueOf(period) + 1; i++) {
                // Requested with index 0 rather than i, so every row of this type carries the same
                // installment amount.
                double ss = LoanUtils.getBxInterface(total, rate, life, "yue", 0);
                double lx = LoanUtils.getBxInterface(total, rate, life, "lx", i);
                double bj = LoanUtils.getBxInterface(total, rate, life, "bj", i);
                totalPay = bj + totalPay;
                // Remaining balance is the loan total minus principal repaid so far; e.g. a total
                // of 1200 with 300 repaid gives 900.
                double syje = total - totalPay;
                RepaymentPlanBean bean = new RepaymentPlanBean();
                bean.setPerMonthInterest(df.format(lx));
                bean.setPerMonthPrincipal(df.format(bj));
                bean.setRepaymentMoney(df.format(ss));
                bean.setSurplusMoney(df.format(syje));
                arrayList.add(bean);
            }
        } else {
            double total = LoanUtils.getTotal(amount);
            double rate = LoanUtils.getRate(rateStr);
            double life = Double.valueOf(period);
            double yghbj = 0;
            // One period's principal is computed from zero repaid; the totals below are then
            // requested with yghbj holding that single period's principal.
            double bjs = LoanUtils.getBjInterface(total, rate, life, "bj", yghbj);
            yghbj = yghbj + bjs;
            double ze = LoanUtils.getBjInterface(total, rate, life, "ze", yghbj);
            double zlx = LoanUtils.getBjInterface(total, rate, life, "zlx", yghbj);
            txt_amount_total.setText(df.format(ze));
            txt_interest.setText(df.format(zlx));
            // Reset so the loop starts from nothing repaid. Each pass requests that period's
            // interest and principal from the principal repaid before it, then adds the new
            // principal.
            yghbj = 0;
            for (int i = 1; i < Integer.valueOf(period) + 1; i++) {
                double lx = LoanUtils.getBjInterface(total, rate, life, "lx", yghbj);
                double bj = LoanUtils.getBjInterface(total, rate, life, "bj", yghbj);
                yghbj = yghbj + bj;
                // Installment is that period's principal plus interest, e.g. 100 + 12.5 gives
                // "112.50".
                double ss = bj + lx;
                double syje = total - yghbj;
                RepaymentPlanBean bean = new RepaymentPlanBean();
                bean.setPerMonthInterest(df.format(lx));
                bean.setPerMonthPrincipal(df.format(bj));
                bean.setRepaymentMoney(df.format(ss));
                bean.setSurplusMoney(df.format(syje));
                arrayList.add(bean);
            }
        }
        initItemView(arrayList);
    }

    private void initItemView(ArrayList<RepaymentPlanBean> list) {
        // A null or empty list leaves the summary texts and any existing rows untouched.
        if (null == list) {
            return;
        }
        if (list.size() > 0) {
            txt_period_tips.setText(list.size() + "个月");
            // The summary shows the first period's installment, reformatted to two decimals.
            txt_cur_period_amount.setText(MathUtils.format2String(list.get(0).getRepaymentMoney(), 2) + "元");

            // Cleared first so that rebuilding the schedule replaces the rows instead of appending
            // a second set.
            view_periods_parent.removeAllViews();
            for (int i = 0; i < list.size(); i++) {
                RepaymentPlanBean bean = list.get(i);
                // Inflated with a null parent, so the item root's layout_* attributes from the XML
                // are not applied when it is added.
                View viewContent = getLayoutInflater().inflate(R.layout.view_repayment_plan_item, null);
                TextView txt_qici = viewContent.findViewById(R.id.txt_qici);
                TextView txt_lixi = viewContent.findViewById(R.id.txt_lixi);
                TextView txt_benjin = viewContent.findViewById(R.id.txt_benjin);
                TextView txt_huankuan = viewContent.findViewById(R.id.txt_huankuan);
                TextView txt_shengyu = viewContent.findViewById(R.id.txt_shengyu);

                // Row label, e.g. the third of 12 rows reads "3期/共12期".
                txt_qici.setText(String.format("%s期/共%s期", i + 1, list.size()));
                txt_lixi.setText(MathUtils.format2String(bean.getPerMonthInterest(), 2));
                txt_benjin.setText(MathUtils.format2String(bean.getPerMonthPrincipal(), 2));
                txt_huankuan.setText(MathUtils.format2String(bean.getRepaymentMoney(), 2));
                txt_shengyu.setText(MathUtils.format2String(bean.getSurplusMoney(), 2));
                view_periods_parent.addView(viewContent);
            }
        }
    }

}
