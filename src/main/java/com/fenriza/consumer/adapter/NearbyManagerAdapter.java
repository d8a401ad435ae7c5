/*
 * Fills each nearby-manager row with avatar, name, experience, order count, gender icon, age,
 * distance and a chat button, and routes button taps into a chat launch or a change-manager flow.
 * The flow for a tap runs from the click listener to startToChatActivity when type is empty,
 * otherwise through initDialog, initChangeManagerDialog and deleteOneUserFriend, which ends by
 * calling startToChatActivity. The fields type and managerUserId, set together by setType, decide
 * which path is taken and what the change request sends. mListener hears about every chat launch
 * that actually starts an activity.
 */
package com.fenriza.consumer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulebase.bean.NearbyManagerBean;
import com.peldetra.modulebase.cache.CacheDisk;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.WindowUtil;
import com.peldetra.modulebase.utils.YmUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulebase.weight.ChangeManagerDialog;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.dialog.DialogUtil;
import com.peldetra.modulecommon.utils.glide.GlideUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.ManagerDetailActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyManagerAdapter extends BaseQuickAdapter<NearbyManagerBean, BaseViewHolder> {
    /**
     * Sent as "targetId" in the change request; only setType assigns it, so it stays null until
     * that is called.
     */
    private String managerUserId;
    /**
     * Empty or null sends a tap straight to chat; any other value forces the change-manager flow
     * first.
     */
    private String type;
    private IStartToChatListener mListener;
    /**
     * Colors, dialogs and image callbacks all read this; setContext may replace it or set it to
     * null after construction.
     */
    private Context mContext;


    public NearbyManagerAdapter(Context context) {
        super(R.layout.item_nearby_manager);
        this.mContext = context;


    }

    public void setType(String type, String managerId) {
        this.type = type;
        this.managerUserId = managerId;
    }

    public void setListener(IStartToChatListener listener) {
        this.mListener = listener;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Runs for each bound row and rebuilds text, icons and both click listeners, because a
     * recycled row still carries the previous bean's state.
     */
    @Override
    protected void convert(BaseViewHolder helper, final NearbyManagerBean bean) {
        // A null context leaves the row unbound, since the color lookups and listeners below need
        // it.
        if (mContext == null) {
            return;
        }
        ImageView img_photo = helper.getView(R.id.img_photo);
        ImageView mSexIcon = helper.getView(R.id.mSexIcon);
        // The callback may fire after the row has been recycled, so the image is drawn only while
        // the view still shows this bean's url; the context is checked again because it may have
        // been cleared meanwhile.
        img_photo.setTag(R.id.img_photo, bean.getHeadImgUrl());
        YmUtils.getInstance().loadBitmap(bean.getHeadImgUrl(), result -> {
            if (result != null) {
                if (mContext != null) {
                    if (TextUtils.equals(bean.getHeadImgUrl(), (CharSequence) img_photo.getTag(R.id.img_photo))) {
                        GlideUtil.loadImage(mContext,result,img_photo,R.drawable.default_heard_icon,R.drawable.default_heard_icon,null);
                    }
                    // The bitmap is cached under its url even when the row has moved on, so a
                    // later bind of the same url can reuse it.
                    CacheDisk.getInstance(mContext).putDrawable(bean.getHeadImgUrl(), result);
                }

            }
        });

        TextView txt_gender = helper.getView(R.id.txt_gender);
        Button btn_login = helper.getView(R.id.btn_login);
        // The real name wins; the nickname shows only when the real name is null or empty.
        if (TextUtils.isEmpty(bean.getRealName())) {
            helper.setText(R.id.txt_name, bean.getNickname());
        } else {
            helper.setText(R.id.txt_name, bean.getRealName());
        }

        helper.setText(R.id.txt_working_seniority, "从业经验:" + bean.getWorkExp() + "年");
        helper.setText(R.id.txt_pay_order, "已成交订单数:" + bean.getOrderCount());

        // Only the exact string "0" picks the women icon; any other value, null included, shows
        // the man icon.
        if ("0".equals(bean.getSex())) {
            mSexIcon.setImageResource(R.drawable.con_icon_women);
        } else {
            mSexIcon.setImageResource(R.drawable.con_icon_man);
        }
        txt_gender.setText(bean.getAge() + "岁");
        helper.setText(R.id.txt_distance, StringUtil.formatDistanceStr(bean.getDistance()));

        // Three styles: already chatting shows the continue label in gold; not chatting but
        // allowed shows the chat label in gold; not allowed shows the same label in gray.
        if (bean.isChatState()) {
            btn_login.setText("继续沟通");
            btn_login.setTextColor(mContext.getResources().getColor(R.color.color_FFF));
            btn_login.setBackgroundResource(R.drawable.selector_gold_btn);
        } else {
            btn_login.setText("聊一聊");
            if (bean.isCouldChat()) {
                btn_login.setTextColor(mContext.getResources().getColor(R.color.color_FFF));
                btn_login.setBackgroundResource(R.drawable.selector_gold_btn);
            } else {
                btn_login.setTextColor(mContext.getResources().getColor(R.color.color_CACACC));
                btn_login.setBackgroundResource(R.drawable.selector_gray_btn);
            }

        }
        // The gray button still reacts to a tap: when chatting is not allowed, showTips runs
        // instead of any chat logic.
        btn_login.setOnClickListener(v -> {

            if (bean.isCouldChat()) {

                // When this check fails, the user is sent to the permission settings and no chat
                // or dialog starts.
                if (WindowUtil.isJudgeModel(mContext)) {

                    if (TextUtils.isEmpty(type)) {
                        LogUtil.e("bean.isChatState " + bean.isChatState());
                        startToChatActivity(bean);
                    } else {
                        initDialog(bean, bean.getId());
                    }
                } else {
                    WindowUtil.skipPermissions(mContext);
                }
            } else {
                showTips();
            }

        });

        // isFastClick drops repeated taps, and the whole bean travels to the detail screen under
        // the key "nearby".
        helper.getView(R.id.linear_nearby).setOnClickListener(v -> {
            if (!OtherUtils.getInstance().isFastClick(v)) {

                Bundle bundle = new Bundle();
                bundle.putSerializable("nearby", bean);
                IntentUtil.gotoActivity(getContext(), ManagerDetailActivity.class, bundle);
            }
        });

    }

    /**
     * 聊天
     *
     * @param bean
     */
    private void startToChatActivity(final NearbyManagerBean bean) {
        // A chat opens only when the bean has an account name to talk to; otherwise a toast
        // explains that it is empty and the listener is not called.
        if (!TextUtils.isEmpty(bean.getEaUserName())) {
            Intent intent = new Intent(getContext(), ChatActivity.class);
            intent.putExtra("realName", bean.getRealName());
            intent.putExtra("sameCity", "1");
            intent.putExtra("orderId", bean.getOrderId());
            intent.putExtra("chatState", bean.isChatState());
            intent.putExtra("couldChat", bean.isCouldChat());
            // The three-point option follows chatState, so a chat that was reset by the change
            // flow opens without it.
            if (bean.isChatState()) {
                intent.putExtra("hasThreePoint", true);
            } else {
                intent.putExtra("hasThreePoint", false);
            }
            // This extra carries the bean's own id, not the managerUserId field used in the change
            // request.
            intent.putExtra("managerUserId", bean.getId());
            intent.putExtra("extraUserId", bean.getEaUserName());
            getContext().startActivity(intent);

            if (mListener != null) {
                mListener.onStartToChat();
            }
        } else {
            ToastUtil.showToast(getContext(), "聊天界面环信账号为空");
        }
    }

    /**
     * 提示
     */

    private void showTips() {
        // Shows a one-button dialog saying only one manager can be talked to at a time; the button
        // just dismisses it.
        DialogUtil.showMessageDg(getContext(), "提示", "您正在跟经理人沟通，不可跟多个经理人沟通~", "确定", "",
                (dialog, witch, o) -> dialog.dismiss(), null, Gravity.CENTER);
    }

    /**
     * 初始化更换经理人次数
     *
     * @param bean
     * @param targetUserId
     */
    private void initDialog(final NearbyManagerBean bean, final String targetUserId) {

        HashMap<String, Object> params = new HashMap<>();
        // The request sends no parameters; onFailure takes no action, so the dialog simply never
        // appears on failure.
        RequestUtil.getInstance().get(ConfigServer.GET_CHANGE_USER_NUM, params, new BaseRequestCallBack() {
            @Override
            public void onFailure(Throwable error) {

            }

            @Override
            public void onResponse(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // A non-zero resp_code shows the text form of datas as the message and stops.
                    int resp_code = jsonObject.getInt("resp_code");
                    Object res_data = jsonObject.get("datas");
                    String datas = res_data.toString();
                    LogUtil.e("获取经理人请求的个数 " + msg);
                    if (resp_code != 0) {
                        ToastUtil.showToast(getContext(), datas);
                        return;
                    }

                    // datas holds the remaining change count as text: "0" ends with a limit toast,
                    // while "2" opens the dialog showing 2.
                    if ("0".equals(datas)) {
                        ToastUtil.showToast(getContext(), "可更换经理人次数已达上限");
                        return;
                    }

                    initChangeManagerDialog(datas, bean, targetUserId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 更换经理人  Dialog
     *
     * @param num
     * @param bean
     * @param targetUserId
     */
    private void initChangeManagerDialog(String num, final NearbyManagerBean bean, final String targetUserId) {
        ChangeManagerDialog dialog = new ChangeManagerDialog(getContext());
        dialog.setCount(num);
        dialog.setOnClickBottomListener(new ChangeManagerDialog.OnClickBottomListener() {
            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }

            @Override
            public void onRightClick(String msg) {
                // The text the user typed in the dialog becomes the reason sent with the change
                // request.
                dialog.dismiss();
                deleteOneUserFriend(bean, msg, targetUserId);
            }
        }).show();
    }

    /**
     * 更换经理人
     *
     * @param bean
     * @param reason
     * @param targetUserId
     */
    private void deleteOneUserFriend(final NearbyManagerBean bean, String reason, final String targetUserId) {
        // targetId comes from the field set by setType, and targetUserId is the tapped bean's id
        // passed down from the click.
        HashMap<String, Object> params = new HashMap<>();
        params.put("reason", reason);
        params.put("targetId", managerUserId);
        params.put("targetUserId", targetUserId);//经理人Id

        RequestUtil.getInstance().postJson(ConfigServer.CHANGE_ONE_USER_FRIEND, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object o, String msg) {
                LogUtil.e("跟换经理人： " + msg + "    经理人id   " + managerUserId);
                ToastUtil.showToast(getContext(), msg);
                // Clearing chatState before the launch makes the chat open as a new conversation,
                // with chatState and hasThreePoint both false.
                bean.setChatState(false);
                startToChatActivity(bean);

            }

            @Override
            public void onFail(String code, String msg) {
                ToastUtil.showToast(getContext(), msg);
            }

        });
    }

    /**
     * Implemented by the host to react after a chat screen has been launched.
     */
    public interface IStartToChatListener {
        public void onStartToChat();
    }

}
