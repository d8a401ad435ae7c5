/*
 * Binds one notification entry inside a swipe row: title, time, content, an unread marker, an
 * optional detail link, a type-dependent icon, a delete button and a selection checkbox. Taps on
 * the title, content, icon or time go through itemClickListener. It first marks the entry read
 * through update, then opens a screen chosen by msgType; the detail link opens the full message
 * screen instead. Delete asks for confirmation and then calls update with status "2", which
 * removes the row on success. While isShow is true, itemClickListener does nothing, and the
 * checkbox toggles the entry's selected flag and posts the entry over EventBus.
 */
package com.fenriza.consumer.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.event.MessageEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.DumpCustomDialog;
import com.peldetra.modulecommon.baseclass.BaseActivity;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.MathUtils;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.CouponMessageActivity;
import com.fenriza.consumer.activity.CouponsDetailActivity;
import com.fenriza.consumer.activity.WebShareActivity;
import com.fenriza.consumer.activity.chat.LoanProgressActivity;
import com.fenriza.consumer.bean.CouponsBean;
import com.fenriza.consumer.bean.MessageNotificationBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 通知消息item
 */
public class MessageNotificationSubAdapter extends BaseQuickAdapter<MessageNotificationBean.PushListBean, BaseViewHolder> {
    /**
     * When true, the checkbox is visible and itemClickListener ignores taps; the outer adapter
     * sets it on each bind.
     */
    private boolean isShow = false;

    public MessageNotificationSubAdapter() {
        super(R.layout.item_message_notification_sub);
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final MessageNotificationBean.PushListBean item) {
        holder.setText(R.id.tvTitle, item.getTitle());
        Long createTime = item.getCreateTime();
        // createTime is a boxed Long; it goes through MathUtils.format2Long with a second argument
        // of 0 and is shown as hour:minute, e.g. 09:05.
        holder.setText(R.id.tvDateStr, DateUtil.millis2Time(MathUtils.format2Long(createTime, 0), "HH:mm"));
        holder.setText(R.id.tvContent, item.getContent());
        // setGone hides the view when passed true, so the new-message marker shows only when
        // status is exactly "0"; null or any other status hides it.
        holder.setGone(R.id.push_new_msg, "0".equals(item.getStatus()) ? false : true);
        // styleType 0 hides the detail link, and any other value shows it; only that link calls
        // itemClickListener with isMore true.
        if (item.getStyleType() == 0) {
            holder.getView(R.id.linear_detail).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.linear_detail).setVisibility(View.VISIBLE);
        }
        holder.setImageResource(R.id.iv_avatar, getMessageTypeIcon(item.getMsgType()));
        final SwipeMenuLayout swipeMenuLayout = holder.getView(R.id.swipeMenuLayout);
        final ImageView iv_select = holder.getView(R.id.iv_select);
        // Visibility follows isShow, and the selected state mirrors the item, so a recycled view
        // never shows another entry's selection.
        iv_select.setVisibility(isShow ? View.VISIBLE : View.GONE);
        iv_select.setSelected(item.isSelected());
        swipeMenuLayout.setLeftSwipe(true);//从右向左  true ,从左向右 false
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeated taps are dropped, so only one confirmation dialog opens.
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                final DumpCustomDialog dumpCustomDialog = new DumpCustomDialog(getContext());
                dumpCustomDialog.setContent("消息删除后无法恢复,是否确认删除")
                        .setLeftBtnHint("取消")
                        .setRightBtnHint("确认")
                        .setClickListener(new DumpCustomDialog.ICustomDialogListener() {
                            @Override
                            public void onLeftClick() {
                                dumpCustomDialog.dismiss();
                            }

                            @Override
                            public void onRightClick() {
                                dumpCustomDialog.dismiss();
                                // The position is read when the user confirms, not at bind time,
                                // so it accounts for rows removed earlier; status "2" makes update
                                // remove the row on success.
                                update(item, holder.getLayoutPosition(), "2");
                                swipeMenuLayout.quickClose();
                            }
                        })
                        .show();
            }
        });
        // Only this link passes isMore true; the content, icon, time and title listeners below all
        // take the msgType-based route.
        holder.getView(R.id.linear_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener(item, holder, true);
            }
        });
        holder.getView(R.id.tvContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener(item, holder, false);
            }
        });
        holder.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener(item, holder, false);
            }
        });
        holder.getView(R.id.tvDateStr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener(item, holder, false);
            }
        });
        holder.getView(R.id.tvTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener(item, holder, false);
            }
        });
        iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag on the data item, posts the item itself as the EventBus event,
                // then rebinds this row so the checkbox redraws its selected state.
                item.setSelected(!item.isSelected());
                EventBusUtils.post(item);
                notifyItemChanged(holder.getLayoutPosition());
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * "42" and "41" each get their own icon, "12", "18", "19" and "21" share one, and any other
     * string gets the default icon.
     */
    private int getMessageTypeIcon(String msgType) {
        int resource;
        switch (msgType) {
            case "42":
                resource = R.drawable.ic_push_msg04;
                break;
            case "41":
                resource = R.drawable.ic_push_msg03;
                break;
            case "12":
            case "18":
            case "19":
            case "21":
                resource = R.drawable.ic_push_msg02;
                break;
            default:
                resource = R.drawable.ic_push_msg01;
                break;
        }
        return resource;
    }


    /**
     * Steps run in order: selection mode returns at once, an unread entry is marked read, then
     * exactly one destination is picked. isMore picks the message screen; otherwise msgType picks
     * loan progress, invite share or coupon handling. Any other type only marks the entry read.
     */
    private void itemClickListener(final MessageNotificationBean.PushListBean item, BaseViewHolder holder, boolean isMore) {
        if (isShow) {
            return;
        }
        // Any status other than "1", null included, triggers update with "1"; e.g. an entry with
        // status "0" sends status "1" for its id.
        if (!"1".equals(item.getStatus())) {
            update(item, holder.getLayoutPosition(), "1");
        }
        LogUtil.e(" item点击的messageType  " + item.getMsgType());
        if (isMore) {
            String extra = item.getExtra();
            // extra holds JSON; imgUrl is optional and is added to the bundle only when non-empty.
            String imageUrl = OrgJsonUtil.optString(extra, "imgUrl");
            Bundle bundle = new Bundle();
            bundle.putString("mTitle", item.getTitle());
            bundle.putString("mContent", item.getContent());
            // updateTime is shown in full date-time form through longToDate, e.g. 2024-03-15
            // 09:05:00.
            bundle.putString("mTime", longToDate(item.getUpdateTime()));
            if (!TextUtils.isEmpty(imageUrl)) {
                bundle.putString("mImageUrl", imageUrl);
            }
            IntentUtil.gotoActivity(getContext(), CouponMessageActivity.class, bundle);
            return;
        }
        if ("18".equals(item.getMsgType()) || "19".equals(item.getMsgType()) || "21".equals(item.getMsgType()) || "42".equals(item.getMsgType()) || "41".equals(item.getMsgType())) {//审批
            Bundle bundle = new Bundle();
            String extra = item.getExtra();
            LogUtil.e(" extra  " + extra);
            String orderId = OrgJsonUtil.optString(extra, "mainOrderId");
            String saleId = OrgJsonUtil.optString(extra, "saleId");
            String childOrderId = OrgJsonUtil.optString(extra, "childOrderId");
            String saleEaUserName = OrgJsonUtil.optString(extra, "saleEaUserName");
            LogUtil.e("orderId " + orderId);
            LogUtil.e("saleId " + saleId);
            LogUtil.e("childOrderId " + childOrderId);
            LogUtil.e("saleEaUserName " + saleEaUserName);
            // mainOrderId, saleId and saleEaUserName must all be non-empty to navigate, while
            // childOrderId may be empty; if any required one is missing, the tap only marks the
            // entry read and logs the values.
            if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(saleId) && !TextUtils.isEmpty(saleEaUserName)) {
                bundle.putString("orderId", orderId);
                // LoanProgressActivity receives status as the int 2, whereas the WebShareActivity
                // routes below pass status as a string.
                bundle.putInt("status", 2);
                bundle.putString("managerUserId", saleId);
                bundle.putString("childOrderId", childOrderId);
                bundle.putString("extraUserId", saleEaUserName);
                IntentUtil.gotoActivity(getContext(), LoanProgressActivity.class, bundle);
            }
        } else if ("30".equals(item.getMsgType())) {// 推广
            // Type "30" opens the invite page URL taken from the application-wide ShareUrlsBean,
            // with status "2".
            ShareUrlsBean shareUrls = ModuleBaseApplication.getInstance().getShareUrls();
            Bundle bundle = new Bundle();
            bundle.putString("status", "2");
            bundle.putString(ConstantKey.INTENT_KEY_STRING, shareUrls.getInvite_index());
            IntentUtil.gotoActivity(getContext(), WebShareActivity.class, bundle);
        }else if("33".equals(item.getMsgType())){// 优惠券消息点击处理逻辑
            String extra = item.getExtra();
            OrgJsonUtil.optString(extra, "imgUrl");
            String pushUrl = OrgJsonUtil.optString(extra, "pushUrl");
            LogUtil.e("pushUrl 1    = " + pushUrl);
            // A non-empty pushUrl opens in WebShareActivity with status "3"; without one, the
            // coupon is fetched by userCouponsDOId and shown in the native detail screen.
            if(TextUtils.isEmpty(pushUrl)){
                String userCouponsDOId = OrgJsonUtil.optString(extra, "userCouponsDOId");
                getCouponDetail(userCouponsDOId);
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("status", "3");
                bundle.putString(ConstantKey.INTENT_KEY_STRING, pushUrl);
                IntentUtil.gotoActivity(getContext(), WebShareActivity.class, bundle);
            }
        }
    }


    /**
     * GETs the coupon detail by id, and the callback receives the result as CouponsBean.DataBean.
     * On success the bean goes as a Serializable to CouponsDetailActivity; on failure the server
     * message is shown as a toast and nothing opens.
     */
    private void getCouponDetail(String userCouponsDOId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", userCouponsDOId);
        LogUtil.e("id == " + userCouponsDOId);
        RequestUtil.getInstance().get(ConfigServer.USER_COUPONS_DETAIL, params, new HttpRequestCallBack(CouponsBean.DataBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                CouponsBean.DataBean item = (CouponsBean.DataBean) result;
                Bundle bundle = new Bundle();
                bundle.putSerializable("dataBean", item);
                IntentUtil.gotoActivity(getContext(), CouponsDetailActivity.class, bundle);
            }

            @Override
            public void onFail(String code, String msg) {
                LogUtil.e("msg == " + msg);
                ToastUtil.showToast(getContext(), msg);
            }
        });
    }


    /**
     * Formats epoch milliseconds in the device's default time zone, e.g. 0 in UTC gives 1970-01-01
     * 00:00:00; a new formatter is made per call, so no formatter state is shared.
     */
    public String longToDate(long lo) {
        Date date = new Date(lo);
        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sd.format(date);
    }

    /**
     * Posts the new status for this push id, with opSource "3" and the bean's type; this class
     * sends "1" for read and "2" for delete. getContext() must be a BaseActivity, since the cast
     * for showProgress happens before any check.
     */
    private void update(final MessageNotificationBean.PushListBean bean, final int position, final String status) {
        ((BaseActivity) getContext()).showProgress();
        HashMap<String, Object> params = new HashMap<>();
        params.put("opSource", "3");
        params.put("id", bean.getId());
        params.put("status", status);
        params.put("type", bean.getType());
        RequestUtil.getInstance().postJson(ConfigServer.METHOD_PUSH_UPDATE, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object data, String msg) {
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).dismissProgress();
                }
                // MessageEvent(1) is posted on every success, for both read and delete, before the
                // local list changes.
                EventBusUtils.post(new MessageEvent(1));
                // The local status becomes "1" in both cases, so a rebound entry hides its unread
                // marker and no longer triggers a read update.
                bean.setStatus("1");
                if (status.equals("2")) {
                    // Uses the position captured when update was called, e.g. deleting the third
                    // row calls removeAt(2).
                    removeAt(position);
                } else if ("18".equals(bean.getMsgType())) {
                } else if ("19".equals(bean.getMsgType())) {
                }
                // Rebinds every row, so remaining rows redraw with the updated status.
                notifyDataSetChanged();
            }

            @Override
            public void onFail(String code, String msg) {
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).dismissProgress();
                }
                // On failure the local status and list stay unchanged, and only the server message
                // is shown.
                ToastUtil.showToast(getContext(), msg);
            }

        });
    }


}
