/*
 * Binds one matching result row per bean and wires three click targets. The avatar opens the
 * manager detail screen. The detail label opens LoanDetailActivity for a result. The confirm
 * button first checks WindowUtil.isJudgeModel. It then takes one of two paths chosen by flag: flag
 * 0 posts an order confirmation at once, and any other value asks through a dialog and then posts
 * a match confirmation. Both request callbacks clear the progress spinner, require a non-empty IM
 * account, post OrderStatusEvent(2) and open ChatActivity. The shared orderId field must be set
 * through setOrderId before any click, because every request and extra reads it.
 */
package com.fenriza.consumer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.NearbyManagerBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.WindowUtil;
import com.peldetra.modulebase.utils.cache.Util;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.CommonDialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.ManagerDetailActivity;
import com.fenriza.consumer.activity.matching.LoanDetailActivity;
import com.fenriza.consumer.bean.MatchingResultBean;

import java.util.HashMap;

public class MatchingResultListAdapter extends BaseQuickAdapter<MatchingResultBean, BaseViewHolder> {

    /**
     * Chooses the confirm path: 0 means orderConfirm with no dialog, and any other value means a
     * dialog followed by matchConfirm. It is also passed to LoanDetailActivity under "flag".
     */
    private int flag;
    /**
     * Shared by every row and "" until setOrderId is called. It goes into both request bodies, the
     * detail extras and the chat extras.
     */
    private String orderId = "";
    public MatchingResultListAdapter(int flag) {
        super(R.layout.item_matching_result_listview);
        this.flag = flag;
    }

    /**
     * Listeners read the field when a click happens, not when the row is bound, so a value set
     * after binding still reaches later clicks.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MatchingResultBean bean) {
        TextView txt_gender = (TextView) helper.getView(R.id.txt_gender);
        ImageView mSexIcon = (ImageView) helper.getView(R.id.mSexIcon);

        // The chat label shows only when isChatState is true.
        helper.setGone(R.id.tv_matching_chat,!bean.isChatState());
        // Real name is preferred; the nickname is used when the real name is null or empty.
        if  (TextUtils.isEmpty(bean.getRealName())){
            helper.setText(R.id.txt_name,  bean.getNickname());
        }else {
            helper.setText(R.id.txt_name,  bean.getRealName());
        }
        // Only the exact string "0" selects the women icon; any other value, null included, shows
        // the man icon.
        if ("0".equals(bean.getSex())) {

            mSexIcon.setImageResource(R.drawable.con_icon_women);
        } else {
            mSexIcon.setImageResource(R.drawable.con_icon_man);
        }
        txt_gender.setText(bean.getAge()+"岁");
        helper.setText(R.id.txt_distance, StringUtil.formatDistanceStr(bean.getDistance()));
        helper.setText(R.id.txt_order_count, String.format("已成交订单数: %s 单", bean.getOrderCount() + ""));
        helper.setText(R.id.txt_service_fee, String.format("所需服务费: %s 元", helper.getLayoutPosition() + ""));
        Util.loadManagerImage(getContext(), bean.getHeadImgUrl(), (ImageView) helper.getView(R.id.img_photo));
        // Each bind sets new listeners, and each closure captures this bind's bean, so a recycled
        // view acts on the row it currently shows.
        helper.getView(R.id.img_photo).setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // The row is copied field by field into a NearbyManagerBean and passed under
                // "nearby". Fields outside this list, such as orderPreId, are not carried over.
                Bundle bundle = new Bundle();
                NearbyManagerBean data = new NearbyManagerBean();
                data.setAge(bean.getAge());
                data.setChatState(bean.isChatState());
                data.setId(bean.getId());
                data.setDistance(bean.getDistance());
                data.setEaUserName(bean.getEaUserName());
                data.setHeadImgUrl(bean.getHeadImgUrl());
                data.setNickname(bean.getNickname());
                data.setOrderCount(bean.getOrderCount());
                data.setRealName(bean.getRealName());
                data.setSayHi(bean.isSayHi());
                data.setSex(bean.getSex());
                data.setWorkExp(bean.getWork_exp());

                bundle.putSerializable("nearby", data);
                IntentUtil.gotoActivity(getContext(), ManagerDetailActivity.class, bundle);
            }
        });

        helper.getView(R.id.btn_login).setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // When isJudgeModel returns false, no request is made and skipPermissions is
                // called instead.
                if (WindowUtil.isJudgeModel(getContext())) {
                    if (flag == 0) {
                        orderConfirm(bean);
                    } else {
                        initDialog(getContext(), bean);
                    }
                } else {
                    WindowUtil.skipPermissions(getContext());
                }
            }
        });

        helper.getView(R.id.txt_detail).setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View view) {
                // Keys are read by LoanDetailActivity; orderPreId lets that screen identify the
                // same pre-order that orderConfirm would send.
                Bundle bundle = new Bundle();
                bundle.putInt("flag", flag);
                bundle.putString("orderId", orderId);
                bundle.putString("userId", bean.getId());
                bundle.putString("orderPreId", bean.getOrderPreId());
                bundle.putString("headImgUrl", bean.getHeadImgUrl());
                bundle.putString("eaUserName", bean.getEaUserName());
                bundle.putString("realName", bean.getRealName());
                // Request code 2015 is what the hosting activity receives back with the result of
                // LoanDetailActivity.
                IntentUtil.gotoActivityForResult(getContext(), LoanDetailActivity.class, bundle, 2015);
            }
        });
    }

    /**
     * Left and close only dismiss the dialog. Right dismisses it and then calls matchConfirm, so
     * the request starts only after an explicit confirm.
     */
    private void initDialog(Context context, final MatchingResultBean bean) {
        final CommonDialog dialog = new CommonDialog(context);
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
                        //提交方法
                        matchConfirm(bean);
                    }

                    @Override
                    public void onCloseClick() {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Posts orderPreId with the shared orderId. The spinner is shown and cleared only when the
     * context is a BaseActivity.
     */
    private void orderConfirm(final MatchingResultBean bean) {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showProgress();
        }
        /*订单确认*/
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderPreId", bean.getOrderPreId());
        params.put("orderId", orderId);
        RequestUtil.getInstance().post(ConfigServer.ORDERPRE_ORDERCONFIRM, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                // The spinner is cleared before the IM check, so it closes even when the early
                // return below is taken.
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).dismissProgress();
                }
                // An empty IM account stops here: the server has already confirmed, but no
                // OrderStatusEvent is posted and no chat opens.
                if (TextUtils.isEmpty(bean.getEaUserName())){//IM账号为空
                    ToastUtil.showToast(getContext(), "IM账号不能为空");
                    return;
                }
                //成功
                EventBusUtils.post(new OrderStatusEvent(2));
                if (!TextUtils.isEmpty(bean.getEaUserName())) {
                    // The extras give the chat screen the order, the manager's user id, the
                    // display name and the IM account to talk to.
                    Intent intent = new Intent(getContext(), ChatActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("managerUserId", bean.getId());//用户ID
                    intent.putExtra("realName", bean.getRealName());//业务员名字
                    intent.putExtra("extraUserId", bean.getEaUserName());//IM账号
                    getContext().startActivity(intent);
                } else {
                    ToastUtil.showToast(getContext(), "聊天界面环信账号为空");
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // Failures are shown only through a BaseActivity; with any other context, nothing
                // is displayed.
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).dismissProgress();
                    ((BaseActivity) getContext()).showToast(msg);
                }
            }
        });
    }


    /**
     * 作用:信贷确认匹配
     **/
    private void matchConfirm(final MatchingResultBean bean) {
        // This request sends the bean id as salesId, where orderConfirm sends orderPreId.
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showProgress();
        }
        /*信贷确认匹配*/
        HashMap<String, Object> params = new HashMap<>();

        params.put("salesId", bean.getId());
        params.put("orderId", orderId);
        RequestUtil.getInstance().post(ConfigServer.ORDERPRE_MATCHCONFIRM, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).dismissProgress();
                }
                if (TextUtils.isEmpty(bean.getEaUserName())){//IM账号为空
                    ToastUtil.showToast(getContext(), "IM账号不能为空");
                    return;
                }
                // The application-wide send flag is set only on success and with a non-empty IM
                // account, before the event is posted and the chat opens.
                ModuleBaseApplication.getInstance().setIsSend(true);
                //成功
                EventBusUtils.post(new OrderStatusEvent(2));
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtra("extraUserId", bean.getEaUserName());//IM账号
                intent.putExtra("orderId", orderId);
                intent.putExtra("managerUserId", bean.getId());//用户ID
                intent.putExtra("realName", bean.getRealName());//业务员名字
                // After the chat starts, the context is cast to Activity and finished, which
                // removes the matching screen from the back stack. This needs the adapter's
                // context to be an Activity.
                getContext().startActivity(intent);

                ((Activity) getContext()).finish();
            }

            // Same handling as in orderConfirm: the spinner is cleared and the message shown only
            // for a BaseActivity.
            @Override
            public void onFail(String code, String msg) {
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).dismissProgress();
                    ((BaseActivity) getContext()).showToast(msg);
                }
            }
        });
    }
}
