/*
 * Shows the user's bank cards loaded from the server and lets the user unbind a card or add one.
 * When type is not "0", tapping a card lets the user pick it and close this screen. init builds
 * the adapter with type and starts the first load. widgetListener wires the adapter callbacks,
 * pull-to-refresh and the two add buttons. bankList is the one place that fills the adapter and
 * switches between the list and the empty view, and delCard and onActivityResult call it to
 * resync. The shared type field decides the title, whether taps select a card, and whether
 * MyProductEvent(2) is posted and a result is set.
 */
package com.fenriza.consumer.activity.bank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.MyProductEvent;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.CommonDialog;
import com.peldetra.modulebase.weight.DumpCustomDialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.widget.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.usercenter.IDCardAddActivity;
import com.fenriza.consumer.adapter.BankCardListNewAdapter;
import com.fenriza.consumer.bean.BankCardListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankCardListActivity extends BaseActivity {

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private BankCardListNewAdapter adapter;
    private TextView txt_count;
    private TextView root_add_bank;
    private TextView txt_add_bank;
    /**
     * Mode flag checked throughout: "0" ignores item taps and shows the own-cards title, and "2"
     * also posts MyProductEvent(2) and returns RESULT_OK on the selection and add paths.
     */
    private String type = "0";
    /**
     * Order id sent by bindOrderCard; when it is empty there, it is read from shared preferences.
     */
    private String orderId = "";
    /**
     * Empty-state container, shown only when the fetched list has no cards.
     */
    private RelativeLayout rootView;
    /**
     * Wrapper whose height bankList switches between wrap-content and match-parent depending on
     * whether there are cards.
     */
    private LinearLayout linear_bank;

    @Override
    public int getContentViewId() {
        return R.layout.activity_bank_card_list;
    }

    @Override
    public void findViews() {
        titleView = findViewByIds(R.id.title_view);
        txt_count = findViewByIds(R.id.txt_count);
        root_add_bank = findViewByIds(R.id.add_bank);
        txt_add_bank = findViewByIds(R.id.txt_add_bank);
        recyclerView = findViewByIds(R.id.recyclerView);
        rootView = findViewByIds(R.id.relative_root_view);
        linear_bank = findViewByIds(R.id.linear_bank);
        smartRefreshLayout = findViewByIds(R.id.smartRefreshLayout);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // type and orderId are restored only from a saved state here, so a fresh launch keeps the
        // defaults "0" and "".
        if (savedInstanceState != null) {
            type = savedInstanceState.getString("type");
            orderId = savedInstanceState.getString("orderId");
        }
        // The adapter receives type at construction, so it must be created after type is restored.
        // It is attached to the RecyclerView only in bankList's success callback.
        adapter = new BankCardListNewAdapter(this, type);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        bankList();
    }

    @Override
    public void widgetListener() {
        titleView.setLeftBtnImg();
        if ("0".equals(type)) {
            titleView.setTitle("我的银行卡");
        } else {
            titleView.setTitle("选择银行卡");
        }


        adapter.setListener(new BankCardListNewAdapter.IBankClickListener() {
            @Override
            public void onDelBankListener(int position) {
                deleteBanKDialog(position);
            }

            @Override
            public void onAddBankListener() {
                addBankCard();
            }

            @Override
            public void onItemClickListener(int position) {
                // Taps do nothing in mode "0" or when getItem returns null for the position.
                if ("0".equals(type)) return;
                BankCardListBean banKCardBean = adapter.getItem(position);
                if (banKCardBean == null) return;
                chooseBankDialog(banKCardBean);
            }
        });

        // Load-more is off because bankList sends no paging parameters and replaces the whole
        // adapter data each time.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            bankList();
            // finishRefresh runs right after the request starts, so the pull spinner stops at once
            // and showProgress covers the wait for the response.
            smartRefreshLayout.finishRefresh();
        });
        txt_add_bank.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                addBankCard();
            }
        });

        root_add_bank.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                addBankCard();
            }
        });
    }

    private void addBankCard() {
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        // A card can be added only when the cached user info has audit status "4". Otherwise a
        // dialog offers to open IDCardAddActivity.
        if ("4".equals(userInfoBean.getAuditStatus())) {
            if ("2".equals(type)) {
                Bundle bundle = this.getIntent().getExtras();
                // In mode "2" the caller's extras are forwarded under request code 2016, so a
                // successful add closes this screen. Other modes use 2022, which only reloads the
                // list.
                IntentUtil.gotoActivityForResult(activity, AddBankCardActivity.class, bundle, 2016);
            } else {
                IntentUtil.gotoActivityForResult(activity, AddBankCardActivity.class, 2022);
            }
        } else {
            CommonDialog customDialog = new CommonDialog(this);
            customDialog.setTitle("提示")
                    .setMessage("添加银行卡需先完成实名认证，请先完成实名认证")
                    .setLeftStr("取消")
                    .setRightStr("确定")
                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {

                        @Override
                        public void onRightClick() {
                            customDialog.dismiss();
                            IntentUtil.gotoActivity(activity, IDCardAddActivity.class);
                        }

                        @Override
                        public void onLeftClick() {
                            customDialog.dismiss();
                        }

                        @Override
                        public void onCloseClick() {
                            customDialog.dismiss();
                        }
                    })
                    .show();

        }
    }

    /**
     * Sends an empty parameter map, and the callback is built with BankCardListBean.class, so the
     * success result is cast to an ArrayList of that type.
     */
    private void bankList() {
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        RequestUtil.getInstance().post(ConfigServer.METHOD_GETCARDLIST,
                params, new HttpRequestCallBack(BankCardListBean.class, true) {
                    @Override
                    public void onSuccess(Object result, String msg) {
                        ArrayList<BankCardListBean> list = (ArrayList<BankCardListBean>) result;
                        adapter.setData(list);
                        // Setting the adapter on each success is what first attaches it; before
                        // the first response the RecyclerView has no adapter.
                        recyclerView.setAdapter(adapter);
                        LinearLayout.LayoutParams linear_params = (LinearLayout.LayoutParams) linear_bank.getLayoutParams();
                        // With 3 cards the list shows, the empty view hides and linear_bank wraps
                        // its content. With 0 cards the empty view shows, linear_bank fills its
                        // parent and txt_count reads 共0张.
                        if (list.size() > 0) {
                            recyclerView.setVisibility(View.VISIBLE);
                            rootView.setVisibility(View.GONE);
                            linear_params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        } else {
                            recyclerView.setVisibility(View.GONE);
                            rootView.setVisibility(View.VISIBLE);
                            linear_params.height = LinearLayout.LayoutParams.MATCH_PARENT;

                        }
                        linear_bank.setLayoutParams(linear_params);
                        txt_count.setText(String.format("共%s张", "" + list.size()));
                        dismissProgress();

                    }

                    @Override
                    public void onFail(String code, String msg) {
                        // On failure the list, count and visibility stay as they were, and only
                        // the server message is toasted.
                        dismissProgress();
                        showToast(msg);
                    }
                });
    }


    /**
     * 提示解绑银行卡
     *
     * @param position 选择的卡片位置
     */
    private void deleteBanKDialog(final int position) {
        // The left button, labelled 是, unbinds the card; the right button, 否, only closes the
        // dialog.
        DumpCustomDialog customDialog = new DumpCustomDialog(this);
        customDialog.setCancel(true).setContent("您是否确定解绑银行卡？").setLeftBtnHint("是").setRightBtnHint("否"
        ).setClickListener(new DumpCustomDialog.ICustomDialogListener() {
            @Override
            public void onLeftClick() {
                customDialog.dismiss();
                delCard(position);
            }

            @Override
            public void onRightClick() {
                customDialog.dismiss();

            }
        }).show();
    }

    /**
     * 删除卡片操作
     */
    private void delCard(final int position) {
        // The card is read before the request so its id can be sent. position is the adapter index
        // passed from the delete click.
        BankCardListBean bankCardBean = adapter.getData().get(position);
        showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("opSource", "3");
        params.put("cardId", bankCardBean.getId());
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_UNBINDCARD, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object result, String msg) {
                        // In mode "2", every successful unbind also posts MyProductEvent(2) on the
                        // event bus.
                        if ("2".equals(type)) {
                            EventBusUtils.post(new MyProductEvent(2));
                        }
                        dismissProgress();
                        List<BankCardListBean> list = adapter.getData();
                        // With more than one card, the card is removed locally: for example, 3
                        // cards with position 1 leave 2 and the count reads 共2张. When the last
                        // card is removed, bankList reloads so the empty view and match-parent
                        // height are applied.
                        if (list.size() > 1) {
                            list.remove(position);
                            adapter.setData(list);
                            txt_count.setText(String.format("共%s张", "" + list.size()));
                        } else {
                            bankList();
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissProgress();
                        showToast(msg);
                    }
                });

    }


    /**
     * 选择使用此卡
     *
     * @param bankCardBean 选择的卡片
     */
    private void chooseBankDialog(final BankCardListBean bankCardBean) {
        // Only the 是 button acts. The chosen bean goes into an Intent extra named "bank", which
        // Intent.putExtra accepts only for Parcelable or Serializable values.
        DialogUtil.showMessageDg(activity, "提示", "您确定选择此卡作为手续费代扣银行卡吗？", "是", StringUtil.makeColorText(
                "否", "#FF7700"), new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int id, Object object) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("bank", bankCardBean);
                // Only mode "2" sets RESULT_OK with the card. Other modes finish without setting a
                // result, so the caller receives no data.
                if ("2".equals(type)) {
                    EventBusUtils.post(new MyProductEvent(2));
                    setResult(Activity.RESULT_OK, intent);
                }
                IntentUtil.finish(activity);
            }
        }, new CustomDialog.OnDialogClickListener() {
            @Override
            public void onClick(CustomDialog dialog, int id, Object object) {
                dialog.dismiss();
            }
        }, Gravity.START);

    }

    private void bindOrderCard(final BankCardListBean bankCardBean) {
        showProgress();
        // If no order id was restored, it is looked up in shared preferences under the current
        // user's id, with an empty string as the default.
        if (TextUtils.isEmpty(orderId)) {
            orderId = SPUtils.getString(activity, ModuleBaseApplication.getInstance().getUserInfoBean().getUserId(), "");
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("cardId", bankCardBean.getId());
        RequestUtil.getInstance().postJson(ConfigServer.BIND_ORDER_CARD, params,
                new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object result, String msg) {
                        dismissProgress();
                        // As with selection, only mode "2" posts the event and sets RESULT_OK,
                        // here without data, before the screen finishes.
                        if ("2".equals(type)) {
                            EventBusUtils.post(new MyProductEvent(2));
                            setResult(Activity.RESULT_OK);
                        }
                        IntentUtil.finish(activity);
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        dismissProgress();
                        showToast(msg);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Code 2016, the add path from mode "2", closes this screen and
        // passes on the add screen's data. Code 2022 reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2016) {
                if ("2".equals(type)) {
                    EventBusUtils.post(new MyProductEvent(2));
                    setResult(Activity.RESULT_OK, data);
                }
                IntentUtil.finish(activity);
            } else if (requestCode == 2022) {
                bankList();
            }
        }
    }

}
