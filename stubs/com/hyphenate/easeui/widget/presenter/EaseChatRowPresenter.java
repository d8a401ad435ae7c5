// Stand-in for EaseUI: com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter. One kind of
// message in the chat list: it makes the row (onCreateChatRow), shows each message in it, answers
// a tap on the row (onBubbleClick) and handles a message shown to its receiver
// (handleReceiveMessage, e.g. the read ack).
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

public abstract class EaseChatRowPresenter {

    protected Context context;
    private EaseChatRow chatRow;
    private EMMessage message;

    /** The row, tagged with this presenter so a list can reuse both. */
    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        this.context = cxt;
        this.message = message;
        chatRow = onCreateChatRow(cxt, message, position, adapter);
        chatRow.setTag(this);
        chatRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBubbleClick(EaseChatRowPresenter.this.message);
            }
        });
        return chatRow;
    }

    public void setup(EMMessage message, int position) {
        this.message = message;
        chatRow.setUpView(message, position);
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            handleReceiveMessage(message);
        }
    }

    public Context getContext() {
        return context;
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);

    public void onBubbleClick(EMMessage message) {
    }

    protected void handleReceiveMessage(EMMessage message) {
    }
}
