/*
 * Presents one loan product's terms and lets the user try amounts, periods and repayment types
 * while the monthly repayment and total interest update. initViewData copies the product's rate
 * and amount limits into the text views and wires the seek bar, whose moves rewrite the amount
 * text. calculateFee reads its inputs back from the displayed texts and passes them to LoanUtils,
 * so every input change ends with a calculateFee call. Period and repayment type are chosen in one
 * shared picker dialog, and the schedule button forwards the same four texts to
 * RepaymentPlanActivity.
 */
package com.fenriza.consumer.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peldetra.modulecommon.baseclass.BaseViewGroup;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack2;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.warkiz.widget.IndicatorSeekBar;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.RepaymentPlanActivity;
import com.fenriza.consumer.activity.matching.LoanDetailActivity;
import com.fenriza.consumer.bean.LoanDetailBean;
import com.fenriza.consumer.utils.LoanUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class LoanDetailServiceView extends BaseViewGroup {

    private RadioGroup radiogroup;
    private TextView txt_service_tips;

    /**
     * Show the product's lower and upper amount limits beside mSeekBar.
     */
    private TextView loanFrom;
    private TextView loanTo;
    private SeekBar mSeekBar;
    private IndicatorSeekBar seekBar;

    // 借款金额
    private TextView txt_loan_amount;
    // 月均还款
    private TextView txt_loan_repayment_money;
    // 总利息
    private TextView txt_loan_interest_money;
    private TextView txt_loan_year;
    private TextView txt_repayment_type;
    private TextView txt_month_rate;
    private Button btn_repayment_schedule;
    private Button btn_contact;

    // 选择分期期数的弹窗
    private CustomDialog customDialog;
    /**
     * Created lazily and reused by both pickers; whichever picker opened last owns its callback.
     */
    private LoanPeriodView4Dialog contentView;

    public LoanDetailServiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoanDetailServiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoanDetailServiceView(Context context) {
        super(context);
    }

    /**
     * Adds the inflated layout at full width, with its height wrapping its content, using
     * RelativeLayout params.
     */
    @Override
    public void setContentView(View viewParent) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.addView(viewParent, params);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.view_loan_detail_service;
    }

    @Override
    protected void findViews() {
        radiogroup = findViewByIds(R.id.radiogroup);
        loanFrom = findViewByIds(R.id.loan_from);
        loanTo = findViewByIds(R.id.loan_to);
        mSeekBar = findViewByIds(R.id.mSeekBar);
        txt_service_tips = findViewByIds(R.id.txt_service_tips);

        txt_loan_amount = findViewByIds(R.id.txt_loan_amount);
        txt_loan_repayment_money = findViewByIds(R.id.txt_loan_repayment_money);
        txt_loan_interest_money = findViewByIds(R.id.txt_loan_interest_money);
        txt_loan_year = findViewByIds(R.id.txt_loan_year);
        txt_repayment_type = findViewByIds(R.id.txt_repayment_type);
        txt_month_rate = findViewByIds(R.id.txt_month_rate);

        btn_repayment_schedule = findViewByIds(R.id.btn_repayment_schedule);
        btn_contact = findViewByIds(R.id.btn_contact);
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void widgetListener() {
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Each of the four radio ids sets its own fixed tip; any other checked id leaves
                // the current tip unchanged.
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

        View.OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat clicks are dropped, so a double tap cannot open a picker or start
                // the schedule screen twice.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.txt_loan_year:
                        showSelectPeriod();
                        break;
                    case R.id.txt_repayment_type:
                        showSelectRepaymentType();
                        break;
                    case R.id.btn_repayment_schedule:
                        Bundle bundle = new Bundle();
                        // The values go out as strings with their display suffixes removed, e.g.
                        // "24个月" becomes "24" and "0.8%" becomes "0.8", the same parsing
                        // calculateFee does.
                        String type = txt_repayment_type.getText().toString();
                        String period = txt_loan_year.getText().toString().replace("个月","");
                        String amount = txt_loan_amount.getText().toString();
                        String rate = txt_month_rate.getText().toString().replace("%","");
                        bundle.putString("type",type);
                        bundle.putString("period",period);
                        bundle.putString("amount",amount);
                        bundle.putString("rate",rate);
                        IntentUtil.gotoActivity(context, RepaymentPlanActivity.class, bundle);
                        break;
                    case R.id.btn_contact:
                        // Chat opens only when this view is hosted by LoanDetailActivity;
                        // elsewhere the button does nothing.
                        if (context instanceof LoanDetailActivity) {
                            ((LoanDetailActivity) context).gotoChat();
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        txt_loan_year.setOnClickListener(onClickListener);
        txt_repayment_type.setOnClickListener(onClickListener);
        btn_repayment_schedule.setOnClickListener(onClickListener);
        btn_contact.setOnClickListener(onClickListener);

    }

    /**
     * position must be a valid index into dataList, and the product's loanFrom and loanTo must be
     * integer strings, or Integer.valueOf throws NumberFormatException.
     */
    public void initViewData(ArrayList<LoanDetailBean> dataList, int position) {
        final LoanDetailBean loanDetailBean = dataList.get(position);
        txt_month_rate.setText(loanDetailBean.getInterestRateTo() + "%");
        long loanFromLong = Integer.valueOf(loanDetailBean.getLoanFrom()) >= 10000 ?
                Integer.valueOf(new BigDecimal(loanDetailBean.getLoanFrom()).stripTrailingZeros().toPlainString()) /
                        10000 : Long.valueOf(loanDetailBean.getLoanFrom());
        long loanToLong = Integer.valueOf(loanDetailBean.getLoanTo()) >= 10000 ?
                Integer.valueOf(new BigDecimal(loanDetailBean.getLoanTo()).stripTrailingZeros().toPlainString()) /
                        10000 : Long.valueOf(loanDetailBean.getLoanTo());
        // The amount starts at the lower limit, which matches seek bar progress 0.
        txt_loan_amount.setText(loanDetailBean.getLoanFrom());
        loanFrom.setText(loanDetailBean.getLoanFrom());
        loanTo.setText(loanDetailBean.getLoanTo());
        // The bar's progress is the offset above the lower limit, so its range spans loanFrom
        // to loanTo.
        mSeekBar.setMax(Integer.valueOf(loanDetailBean.getLoanTo())
                - Integer.valueOf(loanDetailBean.getLoanFrom()));
        // onProgressChanged ignores fromUser, so programmatic progress changes also rewrite the
        // amount and recalculate.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: with loanFrom "10000" and loanTo "50000" the bar's max is 40000, and
                // progress 2500 shows an amount of "12500" before the fees are recalculated.
                txt_loan_amount.setText((Integer.valueOf(loanDetailBean.getLoanFrom())
                        + mSeekBar.getProgress()) + "");
                calculateFee();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Computes the fees once for the starting amount so results show before the bar is
        // touched; this needs the period text to be numeric once 个月 is removed.
        calculateFee();
    }

    private void showSelectPeriod() {
        ArrayList<String> arrayList = new ArrayList<>();
        // The first picker opened, of either kind, creates the dialog, and both pickers then share
        // it.
        if (customDialog == null) {
            customDialog = new CustomDialog(context);
        }
        // Each entry carries the 个月 suffix that calculateFee and the schedule button strip before
        // parsing.
        arrayList.add("6个月");
        arrayList.add("12个月");
        arrayList.add("24个月");
        arrayList.add("36个月");
        arrayList.add("48个月");
        arrayList.add("60个月");
        arrayList.add("72个月");
        if (contentView == null) {
            contentView = new LoanPeriodView4Dialog(context, customDialog);
        }
        // The callback is replaced on each opening so a choice from this picker lands in the
        // period field; empty results are ignored.
        contentView.setCallBack(new OnObjectCallBack2<String>() {
            @Override
            public void onResult(String dateTime, int dataType) {
                if (!TextUtils.isEmpty(dateTime)) {
                    txt_loan_year.setText(dateTime);
                    calculateFee();
                }
            }
        });
        contentView.setTitle("选择贷款年限");
        contentView.setPosition(0);
        contentView.setDataList(arrayList);
        // The shared dialog is rebuilt around contentView each time before it is shown.
        customDialog.createDialog(contentView, false);
        customDialog.show();
        customDialog.setDialogWidth(80, 0);
    }

    private void showSelectRepaymentType() {
        ArrayList<String> arrayList = new ArrayList<>();
        if (customDialog == null) {
            customDialog = new CustomDialog(context);
        }
        arrayList.add("等额本息");
        arrayList.add("等额本金");
        if (contentView == null) {
            contentView = new LoanPeriodView4Dialog(context, customDialog);
        }
        // Same pattern as the period picker, but the choice goes to the repayment type field.
        contentView.setCallBack(new OnObjectCallBack2<String>() {
            @Override
            public void onResult(String dateTime, int dataType) {
                if (!TextUtils.isEmpty(dateTime)) {
                    txt_repayment_type.setText(dateTime);
                    calculateFee();
                }
            }
        });
        contentView.setTitle("选择还款方式");
        contentView.setPosition(0);
        contentView.setDataList(arrayList);
        customDialog.createDialog(contentView, false);
        customDialog.show();
        customDialog.setDialogWidth(80, 0);
    }

    /**
     * 根据借款金额，借款期数和贷款年限，算出须支付
     */
    private void calculateFee() {
        // "#.00" always gives two decimals and drops a lone leading zero: 1234.5 prints as 1234.50
        // and 0.5 as .50.
        DecimalFormat df = new DecimalFormat("#.00");
        double monthlyRepayment;
        double total_interest;
        // The displayed texts are the only inputs, so any code that changes one of these fields
        // must call calculateFee afterwards to keep the results in step.
        String repaymentType = txt_repayment_type.getText().toString();
        String loanPeriod = txt_loan_year.getText().toString().replace("个月","");
        String loanAmount = txt_loan_amount.getText().toString();
        String monthRate = txt_month_rate.getText().toString().replace("%","");
        // Only the exact 等额本息 label takes this branch; every other text, including an empty one,
        // is handled as 等额本金.
        if ("等额本息".equals(repaymentType)) {
            double total = LoanUtils.getTotal(loanAmount);
            double rate = LoanUtils.getRate(monthRate);
            // Double.valueOf throws NumberFormatException if the period text is empty or not
            // numeric after stripping.
            double life = Double.valueOf(loanPeriod);

            // 计算总利息
            total_interest = LoanUtils.getBxInterface(total, rate, life, "zlx", 0);
            // 月均还款
            monthlyRepayment = LoanUtils.getBxInterface(total, rate, life, "yue", 0);

            txt_loan_repayment_money.setText(df.format(monthlyRepayment));
            txt_loan_interest_money.setText(df.format(total_interest));

        } else {
            // 等额本金
            double total = LoanUtils.getTotal(loanAmount);
            double rate = LoanUtils.getRate(monthRate);
            double life = Double.valueOf(loanPeriod);
            double lx = 0;//利息
            double bj = 0;//本金
            double yghbj = 0;//已归还本金
            // lx and bj are both requested with yghbj at 0, and their sum becomes the displayed
            // monthly repayment.
            lx = LoanUtils.getBjInterface(total, rate, life, "lx", yghbj);
            bj = LoanUtils.getBjInterface(total, rate, life, "bj", yghbj);

            yghbj = yghbj + bj;//已经还的 还上月的
            monthlyRepayment = lx + bj;

            // The total-interest call receives yghbj equal to the bj just computed, not 0.
            total_interest = LoanUtils.getBjInterface(total, rate, life, "zlx", yghbj);

            txt_loan_repayment_money.setText(df.format(monthlyRepayment));
            txt_loan_interest_money.setText(df.format(total_interest));
        }
    }
}
