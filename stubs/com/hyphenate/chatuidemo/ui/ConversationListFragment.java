// Stand-in for the Easemob demo module: com.hyphenate.chatuidemo.ui.ConversationListFragment, the
// current chat user's conversations, latest first, each with its last message, time and unread
// count; a tap opens the chat (ChatActivity) with the extras kept with the conversation. The host
// may add header rows to its list (getConversationListView).
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseDateUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private ListView lv_conversation;
    private final ConversationAdapter adapter = new ConversationAdapter();

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
        lv_conversation = (ListView) view.findViewById(R.id.lv_conversation);
        lv_conversation.setAdapter(adapter);
        lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof EMConversation) {
                    openChat((EMConversation) item);
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    public ListView getConversationListView() {
        return lv_conversation;
    }

    public void refresh() {
        List<EMConversation> conversations = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                return Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime());
            }
        });
        adapter.setConversations(conversations);
    }

    private void openChat(EMConversation conversation) {
        JSONObject ext = ext(conversation);
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("extraUserId", conversation.conversationId());
        intent.putExtra("realName", ext.optString("realName"));
        intent.putExtra("orderId", ext.optString("orderId"));
        intent.putExtra("managerUserId", ext.optString("managerUserId"));
        startActivity(intent);
    }

    private static JSONObject ext(EMConversation conversation) {
        try {
            return new JSONObject(conversation.getExtField());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** A card shows as its name in brackets, a text as itself. */
    private static String summary(EMMessage message) {
        String text = ((EMTextMessageBody) message.getBody()).getMessage();
        if (TextUtils.isEmpty(message.getStringAttribute(ChatActivity.KEY_MSG_TYPE, ""))) {
            return text;
        }
        try {
            return "[" + new JSONObject(text).optString("name", "消息") + "]";
        } catch (JSONException e) {
            return "[消息]";
        }
    }

    private class ConversationAdapter extends BaseAdapter {

        private List<EMConversation> conversations = new ArrayList<>();

        void setConversations(List<EMConversation> conversations) {
            this.conversations = conversations;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_conversation, parent, false);
            }
            EMConversation conversation = getItem(position);
            EMMessage last = conversation.getLastMessage();
            String realName = ext(conversation).optString("realName");
            ((TextView) convertView.findViewById(R.id.tv_conversation_name))
                    .setText(TextUtils.isEmpty(realName) ? conversation.conversationId() : realName);
            ((TextView) convertView.findViewById(R.id.tv_conversation_message)).setText(summary(last));
            ((TextView) convertView.findViewById(R.id.tv_conversation_time))
                    .setText(EaseDateUtils.getTimestampString(new Date(last.getMsgTime())));
            TextView tv_conversation_unread = (TextView) convertView.findViewById(R.id.tv_conversation_unread);
            int unread = conversation.getUnreadMsgCount();
            tv_conversation_unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
            tv_conversation_unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
            return convertView;
        }
    }
}
