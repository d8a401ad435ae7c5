/*
 * Drives an expandable list of a loan's progress steps: one group row per node in the supplied
 * list, each with exactly one detail child beneath it. A node's status, type and name choose its
 * icon, colour, amount label and which action links appear. Values the host sets (order id,
 * comment flag, order status) are read while binding and inside click handlers. The share link
 * opens a bottom popup that sends a web page to WeChat, and the service-fee link opens a popup
 * filled later from a fee request. Both popups dim the host Activity window until dismissed, and a
 * coupon returned through onActivityResult re-requests the fee.
 */
package com.fenriza.consumer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.bean.ShareUrlsBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.listener.IForbidClickListener;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.fenriza.consumer.R;
import com.fenriza.consumer.bean.LoanProgressItemBean;
import com.fenriza.consumer.bean.ServiceFeeBean;
import com.fenriza.consumer.utils.MoneyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 放款进度
 */
public class LoanProgressAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up after the
     * next notifyDataSetChanged.
     */
    private ArrayList<LoanProgressItemBean.NodesBean> dataList;
    private Context context;
    /**
     * Shared by the share and service-fee popups; whichever was opened last is the one its close
     * handlers dismiss.
     */
    private PopupWindow popupWindow;//popupwindow
    /**
     * Replaced on every popup open; the fee callbacks only fill the popup once this is non-null,
     * i.e. after a popup has been opened at least once.
     */
    private View popupView;//popupwindowview
    private TranslateAnimation animation;
    //获取控件
    private TextView txt_product_name, txt_credit_type, txt_completed_loan, txt_service_fee_type, txt_actual_fee,
            txt_service_calculate_fee, txt_service_ticket, txt_service_discount, txt_discount_amt, txt_final_fee;
    /**
     * Whole-unit part of the actual fee from the latest fee response; longValue drops the
     * fraction, so 1234.56 becomes 1234.
     */
    private long actualFee;//实收费用
    private ILoadProgressClickListener mListener;
    private TextView mMoney_tv;
    private String orderId = "";//订单id
    private String realName = "";//客户姓名
    /**
     * Read when each row is bound and again when the appraise link is clicked, so a change made
     * through setHasComment reaches both the label and the listener.
     */
    private boolean hasComment = false;//是否评论

    public LoanProgressAdapter(Context context, ArrayList<LoanProgressItemBean.NodesBean> dataList) {
        this.dataList = dataList;
        this.context = context;
    }

    public void setCommentClickListener(ILoadProgressClickListener listener) {
        this.mListener = listener;
    }

    public void setOrderId(String orderId1) {
        this.orderId = orderId1;
    }

    public void setRealName(String realName1) {
        this.realName = realName1;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group returns this same ID; hasStableIds reports false, so the list does not rely
        // on these IDs to tell rows apart.
        return 2131493221L;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 2131493219L;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return (null == dataList ? 0 : dataList.size());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each node has exactly one child row, the detail line for that node; an empty list gives
        // 0 groups, so this is never asked for.
        return null == dataList ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null == dataList ? null : dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The child has no data of its own and returns the same node as its group.
        return null == dataList ? null : dataList.get(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Standard view recycling: inflate and attach a holder only for a new row; a recycled row
        // reuses the holder from its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_loan_progress_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoanProgressItemBean.NodesBean bean = dataList.get(groupPosition);
        TextView txt_name = holder.getView(R.id.txt_name);//节点
        TextView mMoney_tv = holder.getView(R.id.mMoney_tv);
        LinearLayout linear_other = holder.getView(R.id.linear_other);
        TextView iv_appraise = holder.getView(R.id.iv_appraise);//评价
        TextView iv_share = holder.getView(R.id.iv_share);//分享
        TextView txt_service_fee = holder.getView(R.id.txt_service_fee);//服务费详情
        ImageView img_status = holder.getView(R.id.img_status);//节点的状态圆圈
        View view_line = holder.getView(R.id.view_line);
        View view_line_top = holder.getView(R.id.view_line_top);
        txt_name.setText(bean.getNodeName());

        // Status 1 marks a node that has been reached; only then is getData() read, so a reached
        // node must carry non-null data.
        if (bean.getNodeStatus() == 1) {
            LoanProgressItemBean.NodesBean.DataBean bean1 = bean.getData();
            // getLoanAmount is wrapped in BigDecimal and formatted by MoneyUtils.decimal2Money
            // before the "W" suffix is appended.
            String amt_str = MoneyUtils.decimal2Money(BigDecimal.valueOf(bean1.getLoanAmount()));//转成正确的显示串
            // Node type "06" shows the 放款金额 label and "04" the 终审金额 label; any other type hides
            // the amount line.
            if ("06".equals(bean.getNodeType())) {
                mMoney_tv.setVisibility(View.VISIBLE);
                mMoney_tv.setText("放款金额：" + amt_str + "W");
            } else if ("04".equals(bean.getNodeType())) {
                mMoney_tv.setVisibility(View.VISIBLE);
                mMoney_tv.setText("终审金额：" + amt_str + "W");
            } else {
                mMoney_tv.setVisibility(View.GONE);
            }
            // The service-fee link appears only on the node named 放款 whose operation is 1; every
            // other case hides it, so a recycled row never keeps a stale link.
            if ("放款".equals(bean.getNodeName())) {
                if (bean.getData().getOperation() == 1) {
                    txt_service_fee.setVisibility(View.VISIBLE);
                } else {
                    txt_service_fee.setVisibility(View.GONE);
                }
            } else {
                txt_service_fee.setVisibility(View.GONE);
            }
            // The appraise/share block needs both the 贷款成功 node and orderStatus 1, so it stays
            // hidden until setOrderStatus(1) has been called and the row is rebound.
            if ("贷款成功".equals(bean.getNodeName()) && orderStatus == 1) {
                linear_other.setVisibility(View.VISIBLE);
                txt_name.setTextColor(context.getResources().getColor(R.color.color_09BB07));
            } else if ("放款失败".equals(bean.getNodeName())) {
                linear_other.setVisibility(View.GONE);
                txt_name.setTextColor(context.getResources().getColor(R.color.color_F3352F));
            } else {
                linear_other.setVisibility(View.GONE);
                txt_name.setTextColor(context.getResources().getColor(R.color.color_323233));
            }
            // Operation 1 gets the success icon; any other value, including 0, gets the failed
            // icon.
            if (bean.getData().getOperation() != 1) {//1为成功
                img_status.setImageResource(R.drawable.dkjd_icon_failed);
            } else {
                img_status.setImageResource(R.drawable.dkjd_icon_ok);
            }
        } else {
            // Unreached nodes reset every element the reached branch may have shown, because a
            // recycled row can arrive carrying a reached node's state.
            img_status.setImageResource(R.drawable.dkjd_icon_yuan);
            mMoney_tv.setVisibility(View.GONE);
            txt_service_fee.setVisibility(View.GONE);
            linear_other.setVisibility(View.GONE);
            txt_name.setTextColor(context.getResources().getColor(R.color.color_323233));
        }
        // The label is set on every row, but it is only visible where linear_other is shown.
        if (hasComment) {//是否显示评价有评论显示的已评论
            iv_appraise.setText("已评论");
        } else {
            iv_appraise.setText("评价");
        }
        //评价
        iv_appraise.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                if (mListener != null) {
                    // The host decides what to open; it receives the comment flag as it stands at
                    // click time.
                    mListener.onCommentClick(hasComment);
                }
            }
        });
        //分享
        iv_share.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                // The popup opens first and then the window is dimmed; the popup's dismiss
                // listener undoes the dimming.
                changeIcon(v);
                lightOff();
            }
        });
        //服务费
        txt_service_fee.setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                serviceFee(v);
                lightOff();
            }
        });
        // The top connector is hidden on the first node and the bottom connector on the last, so
        // the timeline line starts and ends at the outer circles.
        if (groupPosition == 0) {
            view_line_top.setVisibility(View.INVISIBLE);
        } else {
            view_line_top.setVisibility(View.VISIBLE);
        }
        if (groupPosition == dataList.size() - 1) {//最后一条线不画
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_loan_progress_child, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LoanProgressItemBean.NodesBean bean = dataList.get(groupPosition);
        TextView txt_desc = holder.getView(R.id.txt_desc);
        TextView txt_amt = holder.getView(R.id.txt_amt);
        View view_line = holder.getView(R.id.view_line);
        // Reached nodes show the data description for any node type; unreached nodes hide both the
        // description and the amount.
        if (bean.getNodeStatus() == 1) {
            txt_desc.setVisibility(View.VISIBLE);
            LoanProgressItemBean.NodesBean.DataBean bean1 = bean.getData();
            String amt_str = MoneyUtils.decimal2Money(BigDecimal.valueOf(bean1.getLoanAmount()));//转成正确的显示串
            // txt_amt gets the 放款金额 or 终审金额 text with the "万" suffix but stays GONE in every
            // branch, so only the description shows.
            if ("06".equals(bean.getNodeType())) {
                txt_desc.setText(bean1.getDesc());
                txt_amt.setVisibility(View.GONE);
                txt_amt.setText("放款金额：" + amt_str + "万");
            } else if ("04".equals(bean.getNodeType())) {
                txt_desc.setText(bean1.getDesc());
                txt_amt.setVisibility(View.GONE);
                txt_amt.setText("终审金额：" + amt_str + "万");
            } else {
                txt_desc.setText(bean1.getDesc());
                txt_amt.setVisibility(View.GONE);
                txt_amt.setText("");
            }
        } else {
            txt_desc.setVisibility(View.GONE);
            txt_amt.setVisibility(View.GONE);
        }

        // Matches the group row: the last node draws no connector line under its detail.
        if (groupPosition == dataList.size() - 1) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Caches each child view by resource ID so findViewById runs at most once per ID for each
     * recycled row.
     */
    public class ViewHolder {
        private View convertView;
        private SparseArray<View> views = new SparseArray<>();

        ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        /**
         * The cast to the caller's type is unchecked; asking for the wrong type fails with
         * ClassCastException where the result is assigned.
         */
        public <Views extends View> Views getView(int viewId) {
            View v = views.get(viewId);
            if (v == null) {
                v = convertView.findViewById(viewId);
                views.put(viewId, v);
            }
            return (Views) v;
        }
    }

    public void setHasComment(int hasComment) {
        // 0 means no comment; any other value, including negatives, counts as commented. The list
        // is redrawn right away so the labels update.
        if (hasComment == 0) {
            this.hasComment = false;
        } else {
            this.hasComment = true;
        }
        notifyDataSetChanged();
    }

    public interface ILoadProgressClickListener {
        void onCommentClick(boolean hasComment);
    }

    /**
     * 分享弹窗
     *
     * @param v
     */
    private void changeIcon(View v) {
        // A new view and popup are built on every click, so nothing from an earlier share popup is
        // reused.
        popupView = View.inflate(context, R.layout.popub_share, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lightOn();
            }
        });
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it, which fires the dismiss listener and restores the brightness.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //popupwindow动画
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        popupView.findViewById(R.id.view_wx).setOnClickListener((view) -> {
            // Scene 0 sends to a chat session and 1 to the timeline. Calling lightOn here as well
            // as in the dismiss listener is harmless, since it only sets alpha to 1.
            weChatShare(0);
            popupWindow.dismiss();
            lightOn();

        });
        popupView.findViewById(R.id.view_pyq).setOnClickListener((view) -> {
            weChatShare(1);
            popupWindow.dismiss();
            lightOn();
        });
        //取消
        popupView.findViewById(R.id.btn_cancel).setOnClickListener((view) -> {
            popupWindow.dismiss();
            lightOn();
        });
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //动画
        popupView.startAnimation(animation);
    }

    /**
     * 服务费
     *
     * @param v
     */
    private void serviceFee(View v) {
        // The text fields are looked up before the request starts, because popupData writes into
        // these fields when the response arrives.
        popupView = View.inflate(context, R.layout.popub_service_fee, null);
        txt_product_name = popupView.findViewById(R.id.txt_product_name);
        txt_credit_type = popupView.findViewById(R.id.txt_credit_type);
        txt_completed_loan = popupView.findViewById(R.id.txt_completed_loan);
        txt_service_fee_type = popupView.findViewById(R.id.txt_service_fee_type);
        txt_actual_fee = popupView.findViewById(R.id.txt_actual_fee);
        txt_service_calculate_fee = popupView.findViewById(R.id.txt_service_calculate_fee);
        txt_service_ticket = popupView.findViewById(R.id.txt_service_ticket);
        txt_service_discount = popupView.findViewById(R.id.txt_service_discount);
        txt_discount_amt = popupView.findViewById(R.id.txt_discount_amt);
        txt_final_fee = popupView.findViewById(R.id.txt_final_fee);
        // Sent with an empty coupon id, which asks for the fee with no coupon applied; the popup
        // shows right away and is filled once the response comes back.
        getPlatFormFee("");
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOnDismissListener(() -> lightOn());
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //popupwindow动画
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT,
                0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        // This click guard wraps the close button as it does the row links.
        popupView.findViewById(R.id.iv_service_fee_close).setOnClickListener(new IForbidClickListener() {
            @Override
            public void onForbidClickListener(View v) {
                popupWindow.dismiss();
                lightOn();
            }
        });
        popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //动画
        popupView.startAnimation(animation);
    }

    /**
     * 获取平台服务费
     *
     * @param ticketId
     */
    private void getPlatFormFee(String ticketId) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // The order id must be set through setOrderId before a popup opens, or the empty default
        // is sent.
        hashMap.put("orderId", orderId);
        hashMap.put("userId", ModuleBaseApplication.getInstance().getUserInfoBean().getUserId());
        hashMap.put("couponsId", ticketId);
        RequestUtil.getInstance().get(ConfigServer.RECEIVE_GET_PLAT_FORM_FEE, hashMap, new HttpRequestCallBack(ServiceFeeBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                ServiceFeeBean response = (ServiceFeeBean) result;
                // popupView is checked because this callback can arrive after the adapter has been
                // used without a fee popup ever being opened.
                if (popupView != null) {
                    popupData(response);//数据的处理
                }
            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.showToast(context, msg);
            }
        });
    }

    /**
     * 微信分享
     */
    private void weChatShare(int scene) {
        // The WeChat API is created and registered on each share, then the handler stops early
        // with a toast if WeChat is not installed.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID", true);
        api.registerApp("WX_APP_ID");
        if (!api.isWXAppInstalled()) {
            ToastUtil.showToast(context, "您还未安装微信客户端呢");
            return;
        }

        // The invite link comes from the application-wide share URLs and becomes the page that
        // WeChat shows.
        ShareUrlsBean urlsBean = ModuleBaseApplication.getInstance().getShareUrls();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = urlsBean.getInvite_share();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "用最少的钱，贷更多的钱";
        msg.description = "示例贷推崇客户至上的理念，让您体验极致贷款服务";
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_share_logo);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each share request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;//0 微信好友，1 微信朋友圈
        api.sendReq(req);

    }


    //降低亮度减少层叠影响
    private void lightOff() {
        // Requires the adapter's context to be an Activity; any other context throws
        // ClassCastException here and in lightOn.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // Drops the whole window to 30% opacity so the popup stands out; lightOn puts it back to
        // 1.
        lp.alpha = 0.3f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    //恢复亮度
    private void lightOn() {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = 1f;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * 返回数据处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host must forward its own onActivityResult here; only request code 2017 with
        // RESULT_OK and non-null data is handled.
        if (requestCode == 2017 && resultCode == Activity.RESULT_OK && data != null) {
            String couponsId = data.getStringExtra("couponsId");//返回的数据
            // An empty or missing coupon id takes the no-coupon path; otherwise the fee is
            // requested again with the chosen coupon.
            if (TextUtils.isEmpty(couponsId)) {
                platformNotDaer();
            } else {
                getPlatFormFee(couponsId);
            }
        }
    }

    /**
     * 平台不达标
     */
    private void platformNotDaer() {
        // Only the order id is sent; the response is shown through the same popupData path as the
        // fee request.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderId", orderId);
        RequestUtil.getInstance().get(ConfigServer.RECEIVE_PLAT_FORMNOT_DAER, hashMap, new HttpRequestCallBack(ServiceFeeBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                ServiceFeeBean response = (ServiceFeeBean) result;
                if (popupView != null) {
                    popupData(response);//数据的处理
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }
        });
    }

    public static void main(String[] args) {
        // Prints MoneyUtils.decimal2ByUp applied to 3E07 (30,000,000), written out in plain form.
        BigDecimal calculateFee = MoneyUtils.decimal2ByUp(new BigDecimal(3E07));
        System.out.println("calculateFee==========" + calculateFee.stripTrailingZeros().toPlainString());
    }

    /**
     * Filled from each fee response in popupData.
     */
    private boolean masterOrderUse;

    private void popupData(ServiceFeeBean response) {
        // Every server amount here is divided by 100 with MoneyUtils.divide2ByUp before it is
        // shown.
        BigDecimal completedLoan = MoneyUtils.divide2ByUp(new BigDecimal(response.getCompletedLoan()), new BigDecimal(100));
        masterOrderUse = response.isMasterOrderUse();
        txt_product_name.setText(response.getProductName());//产品名称
        txt_credit_type.setText(response.getCreditType());//征信类型
        txt_completed_loan.setText(toPlainString(completedLoan));//已完结贷款
        txt_service_fee_type.setText(response.getServiceFeeType());//服务费类型
        BigDecimal actualFee_BigDecimal = MoneyUtils.divide2ByUp(new BigDecimal(response.getActualFee()), new BigDecimal(100));
        BigDecimal ratio = MoneyUtils.divide2ByUp(new BigDecimal(response.getRatio()), new BigDecimal(100));
        // Fee = loan × ratio. For example, completed loan 50000000 → 500000 and ratio 150 → 1.5,
        // so the fee is 750000 through decimal2ByUp and the text reads "500000*1.5=750000".
        BigDecimal calculateFee = MoneyUtils.decimal2ByUp(new BigDecimal(completedLoan.doubleValue() * ratio.doubleValue()));
        actualFee = actualFee_BigDecimal.longValue();//实收费用
        txt_actual_fee.setText(toPlainString(actualFee_BigDecimal));//实收费用
        txt_service_calculate_fee.setText(toPlainString(completedLoan) + "*" + toPlainString(ratio) + "=" + toPlainString(calculateFee));//服务费计算
        // An empty coupon name shows the no-coupon text; otherwise the coupon line shows its
        // threshold, taken from priceAvailable divided by 100 and passed through
        // MoneyUtils.conversion.
        if (TextUtils.isEmpty(response.getExistCoupons())) {//暂无卡券
            txt_service_ticket.setText("暂无卡券");
            txt_service_discount.setText("(暂无优惠)");
        } else {
            txt_service_ticket.setText(response.getExistCoupons());
            BigDecimal priceAvailable_BigDecimal = MoneyUtils.divide2ByUp(new BigDecimal(response.getPriceAvailable()), new BigDecimal(100));
            String numberStr = MoneyUtils.conversion(priceAvailable_BigDecimal.doubleValue());
            // A priceOff of 0 means a percentage coupon: percentOff is divided by 10, so 85 is
            // shown as 8.5折. Any other priceOff is a fixed deduction divided by 100.
            if (response.getPriceOff() == 0) {
                //折
                BigDecimal percentOff = MoneyUtils.divide1ByUp(new BigDecimal(response.getPercentOff()), new BigDecimal(10));
                txt_service_discount.setText("(满" + numberStr + "W" + "享" + toPlainString(percentOff) + "折)");
            } else {
                //抵
                BigDecimal priceOff = MoneyUtils.divide2ByUp(new BigDecimal(response.getPriceOff()), new BigDecimal(100));
                txt_service_discount.setText("(满" + numberStr + "W" + "抵" + toPlainString(priceOff) + "元)");
            }
        }
        // The discount and final fee are taken from the server as sent and divided by 100; they
        // are not worked out again from the values shown above.
        BigDecimal discountAmt = MoneyUtils.divide2ByUp(new BigDecimal(response.getDiscountAmount()), new BigDecimal(100));
        BigDecimal finalFee = MoneyUtils.divide2ByUp(new BigDecimal(response.getFinalFee()), new BigDecimal(100));
        txt_discount_amt.setText(toPlainString(discountAmt));//优惠金额
        txt_final_fee.setText(toPlainString(finalFee));
    }

    private String toPlainString(BigDecimal bigDecimal) {
        // Strips trailing zeros yet keeps plain notation, so "12.50" shows as "12.5" and "100.00"
        // as "100", not "1E+2".
        return bigDecimal.stripTrailingZeros().toPlainString();
    }

    /**
     * Defaults to 0, which keeps the appraise/share block hidden on the 贷款成功 node.
     */
    private int orderStatus;//订单状态

    public void setOrderStatus(int orderStatus) {
        // Does not notify the list, so a new value only shows when rows are next bound.
        this.orderStatus = orderStatus;
    }
}
