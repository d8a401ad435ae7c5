// Stand-in for the Easemob demo module: com.hyphenate.chatuidemo.ui.ChatActivity, the chat with one
// user (a loan manager). Extras: "extraUserId" the other user's chat name, "realName" the name in
// the title, "orderId" and "managerUserId" the order and manager the chat is about (kept with the
// conversation so the conversation list can reopen it). It lists the conversation's messages, sends
// text, and shows the app's chat cards through the app's presenters, chosen by the message's ext
// attribute "msgType": "material" (初审材料), "faceToFace" (面对面服务), "loanClosing" (放款结清),
// "service" (服务协议); other messages show as text. A card screen that returns RESULT_OK with a
// "data" JSON is answered in the chat with a card of the same kind holding that JSON.
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.SPUtils;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowService;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowText;
import com.hyphenate.easeui.widget.presenter.EaseChatCustomPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatLoanClosingPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatMaterialPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends Activity {

    /** The user whose chat is on screen, or null; the global listener does not notify of it. */
    public static String showingUserId;

    public static final String KEY_MSG_TYPE = "msgType";
    public static final String TYPE_MATERIAL = "material";
    public static final String TYPE_FACE_TO_FACE = "faceToFace";
    public static final String TYPE_LOAN_CLOSING = "loanClosing";
    public static final String TYPE_SERVICE = "service";
    private static final String[] TYPES = {"", TYPE_MATERIAL, TYPE_FACE_TO_FACE, TYPE_LOAN_CLOSING, TYPE_SERVICE};

    // request codes of the card screens, as the presenters open them
    private static final int REQUEST_MATERIAL = 2007;
    private static final int REQUEST_LOAN_CLOSING = 2020;

    private String toChatUsername, realName, orderId, managerUserId;
    private ListView lv_chat_message;
    private EditText et_chat_message;
    private MessageAdapter adapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ease_activity_chat);
        Intent intent = getIntent();
        toChatUsername = intent.getStringExtra("extraUserId");
        realName = intent.getStringExtra("realName");
        orderId = intent.getStringExtra("orderId");
        managerUserId = intent.getStringExtra("managerUserId");

        TextView tv_chat_name = (TextView) findViewById(R.id.tv_chat_name);
        tv_chat_name.setText(TextUtils.isEmpty(realName) ? toChatUsername : realName);
        findViewById(R.id.tv_chat_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lv_chat_message = (ListView) findViewById(R.id.lv_chat_message);
        adapter = new MessageAdapter(this);
        lv_chat_message.setAdapter(adapter);

        et_chat_message = (EditText) findViewById(R.id.et_chat_message);
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_chat_message.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                et_chat_message.setText("");
                sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        showingUserId = toChatUsername;
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        showingUserId = null;
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null || TextUtils.isEmpty(data.getStringExtra("data"))) {
            return;
        }
        String type;
        if (requestCode == REQUEST_MATERIAL) {
            type = TYPE_MATERIAL;
        } else if (requestCode == REQUEST_LOAN_CLOSING) {
            type = TYPE_LOAN_CLOSING;
        } else {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(data.getStringExtra("data"), toChatUsername);
        message.setAttribute(KEY_MSG_TYPE, type);
        sendMessage(message);
    }

    private void sendMessage(EMMessage message) {
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refresh();
            }

            @Override
            public void onError(int code, String error) {
                refresh();
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    /** Shows the conversation's messages, all read now, and keeps the chat's extras with it. */
    private void refresh() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        List<EMMessage> messages = new ArrayList<>();
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages = conversation.getAllMessages();
            if (!TextUtils.isEmpty(realName)) {
                try {
                    JSONObject ext = new JSONObject();
                    ext.put("realName", realName);
                    ext.put("orderId", orderId);
                    ext.put("managerUserId", managerUserId);
                    conversation.setExtField(ext.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        adapter.setMessages(messages);
        if (!messages.isEmpty()) {
            lv_chat_message.setSelection(messages.size() - 1);
        }
    }

    /**
     * The face-to-face card carries the order's service state in its ext attributes; they are
     * stored where EaseChatCustomPresenter (and the signing page after it) read them.
     */
    private void saveServiceState(EMMessage message) {
        SPUtils.putString(this, ConstantKey.SERVICE_STATE, message.getStringAttribute("signStatus", ""));
        SPUtils.putString(this, ConstantKey.SERVICE_AGREEMENT_URL, message.getStringAttribute("agreementUrl", ""));
        SPUtils.putString(this, ConstantKey.SERVICE_ISDONE, message.getStringAttribute("isDone", ""));
        SPUtils.putString(this, ConstantKey.SERVICE_AGREEMENT_TYPE, message.getStringAttribute("agreementType", "1"));
        SPUtils.putString(this, ConstantKey.SERVICE_MESSAGE, ((EMTextMessageBody) message.getBody()).getMessage());
    }

    private EaseChatRowPresenter newPresenter(String type) {
        switch (type) {
            case TYPE_MATERIAL:
                return new EaseChatMaterialPresenter();
            case TYPE_LOAN_CLOSING:
                return new EaseChatLoanClosingPresenter();
            case TYPE_FACE_TO_FACE:
                return new EaseChatCustomPresenter() {
                    @Override
                    public void onBubbleClick(EMMessage message) {
                        saveServiceState(message);
                        super.onBubbleClick(message);
                    }
                };
            case TYPE_SERVICE:
                return new EaseChatRowPresenter() {
                    @Override
                    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
                        return new EaseChatRowService(cxt, message, position, adapter);
                    }
                };
            default:
                return new EaseChatRowPresenter() {
                    @Override
                    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
                        return new EaseChatRowText(cxt, message, position, adapter);
                    }
                };
        }
    }

    private class MessageAdapter extends BaseAdapter {

        private final Context context;
        private List<EMMessage> messages = new ArrayList<>();

        MessageAdapter(Context context) {
            this.context = context;
        }

        void setMessages(List<EMMessage> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return TYPES.length * 2;
        }

        /** Kind and direction: a row inflates the layout of its direction. */
        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            return typeIndex(message) * 2 + (message.direct() == EMMessage.Direct.RECEIVE ? 1 : 0);
        }

        private int typeIndex(EMMessage message) {
            String type = message.getStringAttribute(KEY_MSG_TYPE, "");
            for (int i = 1; i < TYPES.length; i++) {
                if (TYPES[i].equals(type)) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRowPresenter presenter;
            if (convertView == null) {
                presenter = newPresenter(TYPES[typeIndex(message)]);
                convertView = presenter.createChatRow(context, message, position, this);
            } else {
                presenter = (EaseChatRowPresenter) convertView.getTag();
            }
            presenter.setup(message, position);
            return convertView;
        }
    }
}
