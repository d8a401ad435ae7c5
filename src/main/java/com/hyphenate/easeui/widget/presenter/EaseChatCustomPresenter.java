/*
 * Presents contract-signing messages: it builds their row and, on a bubble click, decides where to
 * send the user. The click stores the text and its orderId in fields, loads signing state,
 * contract URL, service state and agreement type from preferences into more fields, and stops with
 * a toast when the order is cancelled. A user whose cached audit status is "4" goes straight to
 * startToYMT. Anyone else is asked to verify and, a second later, the profile is refetched, so the
 * fields must still hold the clicked message's values when that callback runs. Received messages
 * are acknowledged either as read or through the ding helper.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.SPUtils;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowCustom;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;

/**
 * 签订合同
 */
public class EaseChatCustomPresenter extends EaseChatRowPresenter {

    /**
     * 签订合同
     */
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowCustom(cxt, message, position, adapter);
    }

    /**
     * Tied to the main looper so the delayed refetch is posted to the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        // Kept in fields, not locals, because getUserInfoState's callback reads them later to
        // resume the signing jump.
        text = txtBody.getMessage();
        orderId = OrgJsonUtil.optString(text, "orderId");
        skipActivity(orderId, text);
    }

    /**
     * Overwritten on each click and reused by the delayed callback, so a second click before the
     * reply replaces the values it will use.
     */
    private String signStatus, content, isDone, agreementType;
    private String orderId; // 订单id
    private String text; //签订合同的跳转事件

    private void skipActivity(String orderId, String text) {

        // A preference left unset matches none of the codes checked below; agreementType alone
        // falls back to "1".
        signStatus = SPUtils.getString(getContext(), ConstantKey.SERVICE_STATE, ""); // 1 签订 2 撤销
        content = SPUtils.getString(getContext(), ConstantKey.SERVICE_AGREEMENT_URL, ""); // 签订合同的url
        isDone = SPUtils.getString(getContext(), ConstantKey.SERVICE_ISDONE, ""); //是否取消服务 1待确认服务单（待反馈），2待面签，3已取消，4已签约，5已完成（放款）
        agreementType = SPUtils.getString(getContext(), ConstantKey.SERVICE_AGREEMENT_TYPE, "1"); // 默认1
        // Only isDone "3" together with signStatus "1" blocks the click; a cancelled order in any
        // other signing state goes on to the audit check.
        if ("3".equals(isDone) && "1".equals(signStatus)) {
            ToastUtil.showToast(context, "订单已取消，无法操作");
            return;
        }
        //如果你是认证的状态
        UserInfoBean userInfoBean = ModuleBaseApplication.getInstance().getUserInfoBean();
        //auditStatus（4.审核通过）
        if ("4".equals(userInfoBean.getAuditStatus())) {
            //跳转到H5进行签约
            startToYMT(orderId, text, signStatus, content, agreementType);
        } else {
            //需要去认证
            ToastUtil.showToast(context, "您还未进行身份认证，请先进行身份认证~");
            // After one second on the main thread the profile is fetched again, and the decision
            // is made on the fresh audit status.
            mHandler.postDelayed(() -> getUserInfoState(), 1000);
        }
    }


    // 签订合同的跳转
    private void startToYMT(String orderId, String text, String signStatus, String content, String agreementType) {

        // Any signStatus other than "1", including an unset one, opens the interview detail screen
        // with the raw message; only "1" opens the web signing page.
        if (!"1".equals(signStatus)) { // 1签约  2未签约
            try {
                Bundle bundle = new Bundle();
                bundle.putString("message", text);
                // The screen is loaded by class name at run time; if that fails the exception is
                // printed and nothing opens.
                IntentUtil.gotoActivity(context, Class.forName("com.fenriza.consumer.activity.chat.InterviewDetailActivity"), bundle);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        } else {

            // The web page receives entry type "3", the order id, raw message, status, agreement
            // type and contract URL, and is opened for a result.
            Bundle bundle = new Bundle();
            bundle.putString("type", "3"); // 1 是合同入口，2 是服务单入口， 3面对面签合同
            bundle.putString("orderId", orderId); // 订单id
            bundle.putString("message", text); // 消息内容
            bundle.putString("signStatus", signStatus); // 1签约  2未签约
            bundle.putString("agreementType", agreementType); // 协议 action
            bundle.putString(ConstantKey.INTENT_KEY_STRING, content); // 合同view 的 url
            IntentUtil.gotoActivityForResult(context, WebBaseActivity.class, bundle, 2018);
        }
    }

    /**
     * 获取用户信息接口
     */
    private void getUserInfoState() {
        HashMap<String, Object> params = new HashMap<>();

        // The params map is sent empty; the reply is parsed into a UserInfoBean.
        RequestUtil.getInstance().get(ConfigServer.METHOD_GETCLIENTCURRENTPERSONALDETAIL, params, new HttpRequestCallBack(
                UserInfoBean.class) {
            @Override
            public void onSuccess(Object result, String msg) {
                LogUtil.e("PPS  getCurrentPersonalDetail  success() ");
                UserInfoBean bean = (UserInfoBean) result;
                LogUtil.e("用户信息: " + bean.toString());
                // Token and password are carried over from the current bean before the new one
                // replaces it, so the cached copy keeps them whatever the reply holds.
                bean.setAccess_token(ModuleBaseApplication.getInstance().getToken());
                bean.setPassword(ModuleBaseApplication.getInstance().getUserInfoBean().getPassword());
                ModuleBaseApplication.getInstance().setUserInfoBean(bean);
                // A missing auditStatus in the response counts as unverified.
                if ("4".equals(bean.getAuditStatus())) {
                    startToYMT(orderId, text, signStatus, content, agreementType);
                } else {
                    try {
                        // An unverified user is sent, by class name, to the ID card screen for a
                        // result instead of the signing flow.
                        IntentUtil.gotoActivityForResult(getContext(), Class.forName("com.fenriza.consumer.activity" +
                                ".usercenter.IDCardAddActivity"), 2012);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {
                // A failed fetch shows the server's message and goes no further.
                ToastUtil.showToast(context, msg);
            }
        });
    }

    @Override
    protected void handleReceiveMessage(EMMessage message) {
        // Unacknowledged one-to-one messages send a read ack to the server; acked chats and all
        // non-chat types go to the ding helper instead.
        if (!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat) {
            // send ack to server
            try {
                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        } else {
            EaseDingMessageHelper.get().sendAckMessage(message);
        }
    }
}
