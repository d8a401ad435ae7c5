/*
 * Reads the withdrawable balance and the bank card list each time the screen resumes, so both are
 * fresh on first show and after coming back from adding a card. A tapped card's position is kept
 * in mSelectPosition and mirrored in the adapter; the fill-all link copies the balance text into
 * the amount field. Submitting checks the amount against the balance last read and that a card is
 * chosen, then posts amount, card id and a fixed source code; the screen closes on success.
 */
package com.fenriza.consumer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.fenriza.consumer.R;
import com.fenriza.consumer.adapter.WithdrawBankAdapter;
import com.fenriza.consumer.bean.BankCardListBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 提现申请(邀请收益): shows the withdrawable balance (元) and the user's bank cards; the amount
 * goes to the chosen card. A card can be added here; balance and cards are read again on return.
 */
public class WithdrawApplyActivity extends BaseActivity {

    private TextView txt_balance, txt_all, txt_add_card;
    private EditText edit_amount;
    private RecyclerView recyclerView;
    private Button btn_submit;
    private WithdrawBankAdapter mAdapter;
    /**
     * Cleared and refilled in place rather than replaced; this is the list passed to
     * WithdrawBankAdapter in init.
     */
    private List<BankCardListBean> mCardList = new ArrayList<>();
    /**
     * 可提现金额(元)
     */
    private String balance = "0";
    /**
     * 选中的银行卡, -1 未选
     */
    private int mSelectPosition = -1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdraw_apply;
    }

    @Override
    protected void findViews() {
        titleView = findViewByIds(R.id.title_view);
        txt_balance = findViewByIds(R.id.txt_balance);
        txt_all = findViewByIds(R.id.txt_all);
        txt_add_card = findViewByIds(R.id.txt_add_card);
        edit_amount = findViewByIds(R.id.edit_amount);
        recyclerView = findViewByIds(R.id.recycler);
        btn_submit = findViewByIds(R.id.btn_submit);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        titleView.setTitle("提现");
        mAdapter = new WithdrawBankAdapter(mCardList);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are started one after the other and each handles its own reply, so one
        // failing does not stop the other.
        getAccountInfo();
        getCardList();
    }

    @Override
    protected void widgetListener() {
        titleView.setLeftBtnImg();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The selection is held as a position in mCardList, not as a card id.
                mSelectPosition = position;
                mAdapter.setPosition(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        txt_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the balance string exactly as last read, e.g. "100.50", which then passes
                // the submit check because it equals the balance.
                edit_amount.setText(balance);
                edit_amount.setSelection(edit_amount.getText().length());
            }
        });
        txt_add_card.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                IntentUtil.gotoActivity(activity, WithdrawAddBankCardActivity.class);
            }
        });
        btn_submit.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                submitApply();
            }
        });
    }

    /**
     * 提现账户信息: datas.balance 为可提现金额(元)
     */
    private void getAccountInfo() {
        HashMap<String, Object> params = new HashMap<>();
        RequestUtil.getInstance().get(ConfigServer.RECEIVE_WITHDRAWAL_GET_ACCOUNT_INFO, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // The reply is read as JSON text, and a missing balance falls back to "0", which
                // makes every positive amount fail the upper-bound check.
                balance = OrgJsonUtil.optString((String) result, "balance", "0");
                txt_balance.setText("可提现金额: " + balance + "元");
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    private void getCardList() {
        HashMap<String, Object> params = new HashMap<>();
        RequestUtil.getInstance().post(ConfigServer.METHOD_GETCARDLIST, params, new HttpRequestCallBack(BankCardListBean.class, true) {
            @Override
            public void onSuccess(Object result, String msg) {
                mCardList.clear();
                mCardList.addAll((List<BankCardListBean>) result);
                // A kept selection survives only if its index still exists: with the third card
                // (index 2) selected and two cards returned, it resets to -1 and the user must
                // pick again.
                if (mSelectPosition >= mCardList.size()) {
                    mSelectPosition = -1;
                }
                mAdapter.setPosition(mSelectPosition);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * 提交提现申请: 金额大于0且不超过可提现金额, 并选了银行卡
     */
    private void submitApply() {
        String amount = edit_amount.getText().toString().trim();
        // The text is trimmed before the empty check, so spaces alone count as empty.
        if (TextUtils.isEmpty(amount)) {
            showToast("请输入提现金额");
            return;
        }
        BigDecimal value;
        try {
            // BigDecimal parses the text exactly, so "0.1" stays 0.1 with no float rounding; text
            // such as "12a" or "." lands in the catch.
            value = new BigDecimal(amount);
        } catch (NumberFormatException e) {
            showToast("请输入正确的提现金额");
            return;
        }
        // Zero and negative amounts are refused and the upper bound is inclusive: with balance
        // "100.50", "100.5" compares equal and passes, "100.51" fails.
        if (value.signum() <= 0 || value.compareTo(new BigDecimal(balance)) > 0) {
            showToast("提现金额需大于0且不超过可提现金额");
            return;
        }
        if (mSelectPosition < 0) {
            showToast("请选择提现银行卡");
            return;
        }
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("opSource", "3");
        // The trimmed text goes out as typed, not the parsed value.
        params.put("amount", amount);
        // The card id comes from mCardList at the kept index.
        params.put("cardId", mCardList.get(mSelectPosition).getId());
        RequestUtil.getInstance().postJson(ConfigServer.RECEIVE_WITHDRAWAL_SUBMIT_APPLY, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                dismissProgress();
                showToast(msg);
                finishActivity();
            }

            @Override
            public void onFail(String code, String msg) {
                dismissProgress();
                showToast(msg);
            }
        });
    }
}
