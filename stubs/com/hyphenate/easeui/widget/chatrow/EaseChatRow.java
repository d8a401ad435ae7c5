// Stand-in for EaseUI: com.hyphenate.easeui.widget.chatrow.EaseChatRow, the view of one message in
// the chat list. A subclass inflates its layout (which holds the send progress bar
// "progress_bar", the failure mark "msg_status" and, where read acks show, "tv_ack"), finds its
// views, fills them from the message and follows the message's send status.
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

public abstract class EaseChatRow extends LinearLayout {

    protected LayoutInflater inflater;
    protected EMMessage message;
    protected ProgressBar progressBar;
    protected ImageView statusView;
    protected TextView ackedView;

    /**
     * The position and adapter are ignored here; the real row also sets up avatar, timestamp and
     * bubble clicks.
     */
    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        setOrientation(VERTICAL);
        this.message = message;
        inflater = LayoutInflater.from(context);
        onInflateView();
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        statusView = (ImageView) findViewById(R.id.msg_status);
        ackedView = (TextView) findViewById(R.id.tv_ack);
        onFindViewById();
    }

    /** Shows the message; a row is reused for later messages of its kind. */
    public void setUpView(EMMessage message, int position) {
        this.message = message;
        onSetUpView();
        onViewUpdate(message);
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    /** Follows the message's send status. */
    protected abstract void onViewUpdate(EMMessage msg);

    /** The progress bar while the message is on its way, the failure mark if it failed. */
    protected void showSendStatus(EMMessage msg) {
        EMMessage.Status status = msg.status();
        progressBar.setVisibility(status == EMMessage.Status.CREATE || status == EMMessage.Status.INPROGRESS ? VISIBLE : GONE);
        statusView.setVisibility(status == EMMessage.Status.FAIL ? VISIBLE : GONE);
    }
}
