/*
 * Presents loan-settlement messages: it builds their row and, on a bubble click, takes content and
 * orderId from the JSON text body and asks the server for the order's loan status before acting.
 * Only status "0" opens the settlement screen; "1" and "2" each show a toast, and any other value
 * or a failed request does nothing. Received messages are acknowledged the same way as in the
 * other custom presenters.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.widget.chatrow.EaseChatLoanClosing;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;

/**
 * 放款结清跳转
 */
public class EaseChatLoanClosingPresenter extends EaseChatRowPresenter {

    /**
     * 放款结清
     */
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatLoanClosing(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String text = txtBody.getMessage();
        // Both values are captured by the request callback, so the ones from this click are used
        // when the reply arrives.
        String content = OrgJsonUtil.optString(text, "content");
        String orderId = OrgJsonUtil.optString(text, "orderId");
        skipActivity(content, orderId);//跳转到结清界面
    }

    private void skipActivity(String content, String orderId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);
        // The reply is cast to String and parsed as JSON, so this callback depends on a raw string
        // result.
        RequestUtil.getInstance().get(ConfigServer.ORDER_ORDERALL_STATUS, params, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result, String msg) {
                String loanStatus = OrgJsonUtil.optString((String) result, "loanStatus");//0放款 1已续贷 2 已结清
                if ("0".equals(loanStatus)) {
                    // The screen is opened by class name for a result; any exception, a missing
                    // class included, is printed and nothing opens.
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("content", content);
                        bundle.putString("orderId", orderId);
                        IntentUtil.gotoActivityForResult(context, Class.forName("com.fenriza.consumer.activity.LoanClosingActivity"), bundle, 2020);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if ("1".equals(loanStatus)) {
                    ToastUtil.showToast(getContext(), "您已操作继续贷款");
                } else if ("2".equals(loanStatus)) {
                    ToastUtil.showToast(getContext(), "您已操作结束贷款");
                }
            }

            // A failed request leaves the screen as it is, with no message.
            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    @Override
    protected void handleReceiveMessage(EMMessage message) {
        // Unacknowledged one-to-one messages send a read ack to the server; acked chats and other
        // chat types go to the ding helper.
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
