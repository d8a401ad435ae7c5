/*
 * Presents preliminary-material messages: it builds their row and, on a bubble click, reads
 * orderId and content from the JSON text body. When content equals the filled marker 已填写, the
 * material screen opens directly with type "1". Otherwise the server is asked for the material
 * status: "1" shows a toast against uploading again, and any other value opens the same screen
 * with type "0". Received messages are acknowledged the same way as in the other custom
 * presenters.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.os.Bundle;
import android.widget.BaseAdapter;

import com.peldetra.modulebase.configs.ConfigServer;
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
import com.hyphenate.easeui.widget.chatrow.EaseChatRowMaterial;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;

/**
 * 初审材料自动跳转填写
 */
public class EaseChatMaterialPresenter extends EaseChatRowPresenter {

    /**
     * 初审材料
     */
    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowMaterial(cxt, message, position, adapter);
    }

    @Override
    public void onBubbleClick(EMMessage message) {
        super.onBubbleClick(message);
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String text = txtBody.getMessage();
        // The full body text is logged on every click.
        LogUtil.e("初审材料的点击事件 " + text);
        String orderId = OrgJsonUtil.optString(text, "orderId");
        String content = OrgJsonUtil.optString(text, "content");
        skipActivity(orderId,content);
    }

    private void skipActivity(String orderId, String content) {
        try {
            // An exact match on the content text picks the path; any other value, an unset one
            // included, goes to the status check.
            if ("已填写".equals(content)){
                LogUtil.e("跳转到已填写");
                Bundle bundle = new Bundle();
                bundle.putString("orderId",orderId);
                bundle.putString("type","1");
                // Both paths open the same screen by class name with the same request code,
                // differing only in the type extra.
                IntentUtil.gotoActivityForResult(getContext(),Class.forName("com.fenriza.consumer.activity.MaterialNewActivity"),bundle,2007);
            } else {
                LogUtil.e("跳转到没有填写");
                getAllMaterialPhoto(orderId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初审材料提交 status 为1时，禁止重复上传初审材料
     */
    private void getAllMaterialPhoto(String orderId) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        RequestUtil.getInstance().get(ConfigServer.MATERIAL_STATUS, map, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object result, String msg) {
                LogUtil.e(" result = " + result);
                // The reply must be a plain string for this cast; "1" blocks a second upload.
                String status = (String) result;
                if ("1".equals(status)) {
                    ToastUtil.showToast(getContext(), "当前初审材料已上传，请勿重复上传");
                } else {
                    // 跳转初审资料
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", orderId); // 订单id
                    bundle.putString("type", "0");
                    try {
                        // If the class lookup fails, the exception is printed and nothing opens.
                        IntentUtil.gotoActivityForResult(getContext(),Class.forName("com.fenriza.consumer.activity.MaterialNewActivity"),bundle,2007);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFail(String code, String msg) {
                // A failed status request shows the server's message and opens nothing.
                ToastUtil.showToast(getContext(), msg);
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
