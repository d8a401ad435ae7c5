// Stand-in for EaseUI as the app extended it: com.hyphenate.easeui.widget.chatrow.EaseChatRowMaterial,
// the card of the preliminary materials ("初审材料"). Its text body is JSON with "name", "content"
// (e.g. "已填写") and "sendTime", shown in the material card layouts.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseChatRowMaterial extends EaseChatRow {

    protected TextView txt_chat_title, tv_chat_desc, tv_date;

    public EaseChatRowMaterial(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_custom_material : R.layout.ease_row_sent_custom_material, this);
    }

    @Override
    protected void onFindViewById() {
        txt_chat_title = (TextView) findViewById(R.id.txt_chat_title);
        tv_chat_desc = (TextView) findViewById(R.id.tv_chat_desc);
        tv_date = (TextView) findViewById(R.id.tv_date);
    }

    @Override
    protected void onSetUpView() {
        JSONObject body;
        try {
            body = new JSONObject(((EMTextMessageBody) message.getBody()).getMessage());
        } catch (JSONException e) {
            body = new JSONObject();
        }
        txt_chat_title.setText(body.optString("name"));
        tv_chat_desc.setText(body.optString("content"));
        tv_date.setText(body.optString("sendTime"));
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        showSendStatus(msg);
    }
}
