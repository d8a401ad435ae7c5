/*
 * Binds one loan-order card per manager and routes its taps to chat, rating, manager detail, loan
 * progress or a repeat-loan flow. Statuses 2, 3 and 5 are treated as one finished group: the
 * status text gets a per-status colour, the bottom button offers a repeat loan, and the rating
 * button appears only for status 2. Every other status shows a keep-chatting button instead. The
 * repeat-loan path is a chain of callbacks: checkCity asks the server about the manager, a "1"
 * opens showDialog2, confirming runs getOrderState, and its success opens InfoLoanActivity.
 */
package com.fenriza.consumer.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.LocationBean;
import com.peldetra.modulebase.bean.OrderStateBean;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.dialog.CustomDialog;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.AppraiseActivity;
import com.fenriza.consumer.activity.ManagerDetailActivity;
import com.fenriza.consumer.activity.ManagerListActivity;
import com.fenriza.consumer.activity.chat.LoanProgressActivity;
import com.fenriza.consumer.activity.usercenter.InfoLoanActivity;
import com.fenriza.consumer.bean.ManagerBean2;

import java.util.HashMap;

public class ManagerListAdapter extends BaseQuickAdapter<ManagerBean2, BaseViewHolder> {
    /**
     * 判断是否是从运行业务
     */
    private boolean hasRunState = false;

    public ManagerListAdapter() {
        super(R.layout.item_manager_listview);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ManagerBean2 bean) {
        final ImageView img_photo = holder.getView(R.id.img_photo);
        final TextView btn_evaluate = holder.getView(R.id.btn_evaluate);
        final TextView txt_order_status = holder.getView(R.id.txt_order_status);
        final Button btn_finish = holder.getView(R.id.btn_finish);
        View view_1 = holder.getView(R.id.view_1);


        /*借款单位 贷款种类 贷款金额*/
        holder.setText(R.id.txt_loan_unit, bean.getLoanUnit());
        holder.setText(R.id.txt_loan_type, bean.getCreditTypeTitle());

        // Drops a trailing ".0" from the amount text, so "5000.0" becomes "5000" while "5000.5"
        // stays as is; the dot is escaped because split takes a regular expression.
        final String momey = String.valueOf(bean.getLoan());
        String money = momey;
        if (momey.endsWith(".0")) {
            String[] parts = momey.split("\\.");
            money = parts[0];
            LogUtil.e(" momey = " + money);
        }

        holder.setText(R.id.txt_loan_money, money);
        holder.setText(R.id.txt_name, bean.getRealName());

        Util.loadManagerImage(getContext(), bean.getSaleHeadImgUrl(), img_photo);
        LogUtil.e("贷款的状态 " + bean.getStatus() + "  isShowAgainLoan  " + bean.getNodeName() + " orderStatus " + bean.getOrderStatus());
        // Each status in the finished group gets its own status colour, and the click handler
        // below repeats this same test, so what the button says and what it does stay aligned.
        if (bean.getStatus() == 2 || bean.getStatus() == 3 || bean.getStatus() == 5) {
            if (bean.getStatus() == 2)
                txt_order_status.setTextColor(getContext().getResources().getColor(R.color.color_18C47C));
            else if (bean.getStatus() == 3)
                txt_order_status.setTextColor(getContext().getResources().getColor(R.color.color_999999));
            else
                txt_order_status.setTextColor(getContext().getResources().getColor(R.color.color_F86767));
            txt_order_status.setText(bean.getNodeName());


            // When hasRunState is true, the bottom button and its divider view_1 are hidden, but
            // only for the finished group; other statuses always show them.
            if (hasRunState) {
                btn_finish.setVisibility(View.GONE);
                view_1.setVisibility(View.GONE);

            } else {
                btn_finish.setVisibility(View.VISIBLE);
                view_1.setVisibility(View.VISIBLE);

            }
            // Both branches set the same button text; the only difference is that the rating
            // button is visible for status 2 alone.
            if (bean.getStatus() == 2) {
                btn_finish.setText("再次贷款");
                btn_evaluate.setVisibility(View.VISIBLE);

            } else {
                btn_finish.setText("再次贷款");
                btn_evaluate.setVisibility(View.GONE);
            }

        } else {

            // Outside the finished group the rating button is hidden, though its text and colour
            // are still set further down.
            btn_evaluate.setVisibility(View.GONE);

            txt_order_status.setTextColor(getContext().getResources().getColor(R.color.color_2697FF));
            txt_order_status.setText(bean.getNodeName());
            btn_finish.setText("继续沟通");
            btn_finish.setVisibility(View.VISIBLE);
            view_1.setVisibility(View.VISIBLE);

        }
        // Listeners are attached on every bind, so each one captures the bean now shown; otherwise
        // a recycled view would act on the record it showed before.
        btn_finish.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                if (bean.getStatus() == 2 || bean.getStatus() == 3 || bean.getStatus() == 5) {

                    //再次贷款
                    checkCity(bean);
                } else {

                    /*沟通*/
                    if (!TextUtils.isEmpty(bean.getEaUserName())) {
                        // Chat needs the manager's chat account name, otherwise only a toast
                        // appears; these four extras match the ones showDialog puts on its chat
                        // intent.
                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("orderId", bean.getOrderId());
                        intent.putExtra("realName", bean.getRealName());
                        intent.putExtra("managerUserId", bean.getSaleId());
                        intent.putExtra("extraUserId", bean.getEaUserName());
                        getContext().startActivity(intent);
                    } else {
                        ToastUtil.showToast(getContext(), "聊天界面环信账号为空");
                    }
                }
            }
        });
        img_photo.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                Bundle bundle = new Bundle();
                // Type "1" with the manager's id is the same bundle the rating button sends once a
                // comment exists.
                bundle.putString("type", "1");
                bundle.putString("userId", bean.getSaleId());
                IntentUtil.gotoActivity(getContext(), ManagerDetailActivity.class, bundle);
            }
        });

        // Only 0 counts as not yet rated; any other value shows the already-commented text and
        // makes a tap open the manager detail instead.
        if (bean.getHasComment() == 0) {
            btn_evaluate.setTextColor(getContext().getResources().getColor(R.color.color_323233));
            btn_evaluate.setText("去评价");
        } else {
            btn_evaluate.setTextColor(getContext().getResources().getColor(R.color.color_979799));
            btn_evaluate.setText("已评论");
        }

        btn_evaluate.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                Bundle bundle = new Bundle();
                if (bean.getHasComment() == 0) {
                    bundle.putSerializable("data", bean);
                    // Started for a result with ManagerListActivity.mCommentCode as the request
                    // code; the whole bean travels as a Serializable under "data".
                    IntentUtil.gotoActivityForResult(getContext(), AppraiseActivity.class, bundle, ManagerListActivity.mCommentCode);
                } else {

                    bundle.putString("type", "1");
                    bundle.putString("userId", bean.getSaleId());
                    IntentUtil.gotoActivity(getContext(), ManagerDetailActivity.class, bundle);
                }
            }
        });

        holder.getView(R.id.rootView_manager).setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                LogUtil.e(" selectedPlan  " + bean.getIsSelectedPlan() + "   bean.getStatus()  " + bean.getStatus());
                // An order whose plan flag is 1 cannot open its progress screen: status 3 only
                // gets a toast, and other statuses get the dialog that leads to chat.
                if ((bean.getIsSelectedPlan() == 1)) {
                    if (bean.getStatus() == 3) {
                        ToastUtil.showToast(getContext(), "您还未确认方案，无法查看订单详情！");
                    } else
                        showDialog(bean);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", bean.getOrderId());
                    bundle.putString("realName", bean.getRealName());
                    bundle.putString("saleId", bean.getSaleId());
                    bundle.putInt("status", bean.getStatus());
                    // The manager id is sent twice, under "saleId" and "managerUserId", next to
                    // the status and the chat account name.
                    bundle.putString("managerUserId", bean.getSaleId());
                    bundle.putString("extraUserId", bean.getEaUserName());

                    IntentUtil.gotoActivity(getContext(), LoanProgressActivity.class, bundle);
                }

            }
        });
    }

    /**
     * The left button only dismisses; the right one dismisses and opens chat with the same four
     * extras as the bottom button.
     */
    private void showDialog(final ManagerBean2 bean) {
        DialogUtil.showMessageDg(getContext(), "提示", "您当前还未选定贷款方案，请先与经理人确定贷款方案~",
                "暂不确定", StringUtil.makeColorText("前去确定", "#FF7700"),
                new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which, Object object) {
                        dialog.dismiss();
                    }
                }, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which, Object object) {
                        dialog.dismiss();
                        LogUtil.e("环信账号：" + bean.getEaUserName());
                        Intent intent = new Intent(getContext(), ChatActivity.class);
                        intent.putExtra("orderId", bean.getOrderId());
                        intent.putExtra("realName", bean.getRealName());
                        intent.putExtra("managerUserId", bean.getSaleId());
                        intent.putExtra("extraUserId", bean.getEaUserName());
                        getContext().startActivity(intent);

                    }
                }, Gravity.START);
    }

    /**
     * Second step of the repeat-loan chain, reached from checkCity; only the confirm button
     * continues, to getOrderState.
     */
    private void showDialog2(final ManagerBean2 bean) {
        DialogUtil.showMessageDg(getContext(), "前去确认贷款信息", "温馨提示: 再次贷款会默认选定当前经理人",
                "取消", StringUtil.makeColorText("去确认", "#FF7700"),
                new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which, Object object) {
                        dialog.dismiss();
                    }
                }, new CustomDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(CustomDialog dialog, int which, Object object) {
                        dialog.dismiss();
                        getOrderState(bean);

                    }
                }, Gravity.START);

    }

    private void getOrderState(final ManagerBean2 bean) {


        LocationBean locationBean = ModuleBaseApplication.getInstance().getLocationBean();

        // Without a stored location nothing is sent and nothing is shown to the user, so the
        // repeat-loan flow stops here.
        if (locationBean == null)
            return;

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cityCode", locationBean.getCityCode());
        params.put("adCode", locationBean.getAdCode());
        params.put("latitude", locationBean.getLatitude());
        params.put("longitude", locationBean.getLongitude());
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_ORDERSTATE, params, new HttpRequestCallBack(OrderStateBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                OrderStateBean data = (OrderStateBean) result;
                String orderId = data.getOrderId();
                String lastOrderId = data.getLastOrderId();
                UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
                // The new order id is written into the shared user info before the chat name is
                // checked, so it is stored even when no screen opens.
                userInfoBean.setOrderId(orderId);
                if (!TextUtils.isEmpty(bean.getEaUserName())) {

                    Bundle bundle = new Bundle();
                    // Type "3" plus the previous and new order ids opens the loan form for a
                    // result, with request code 2013.
                    bundle.putString("type", "3");
                    bundle.putString("lastOrderId", lastOrderId);
                    bundle.putString("orderId", orderId);
                    bundle.putString("realName", bean.getRealName());
                    bundle.putString("salesId", bean.getSaleId());
                    bundle.putString("extraUserId", bean.getEaUserName());
                    IntentUtil.gotoActivityForResult(getContext(), InfoLoanActivity.class, bundle, 2013);

                } else {
                    ToastUtil.showToast(getContext(), "聊天界面环信账号为空");
                }

            }

            @Override
            public void onFail(String code, String msg) {
                // A failed request only shows the server's message.
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }

    /**
     * 是否是从运行业务点进来看的经理人
     * 如果是true， 不显示底部按钮， false：显示
     */
    public void setHasRunState(boolean hasRunState) {
        // Only rows bound after this call see the new value; rows already on screen change once
        // they are rebound.
        this.hasRunState = hasRunState;
    }

    /**
     * First step of the repeat-loan chain: a GET with the manager id, where only a result equal to
     * the string "1" continues to showDialog2 and anything else shows the server's message.
     */
    private void checkCity(final ManagerBean2 item) {


        HashMap<String, Object> params = new HashMap<>();
        params.put("saleId", item.getSaleId());
        RequestUtil.getInstance().get(ConfigServer.CHECK_MANAGER_CITY, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                if ("1".equals(result)) {
                    showDialog2(item);
                } else {

                    ToastUtil.showToast(getContext(), msg);
                }
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.showToast(getContext(), msg);

            }
        });
    }
}
