/*
 * Renders a chat row for a message whose text body holds a JSON string, showing its name and
 * sendTime fields under a fixed icon, with a signed or unsigned label picked only by message
 * direction. onInflateView chooses a layout by direction, onFindViewById binds its views, and
 * onSetUpView fills them. onViewUpdate maps the send status to the progress and status views. On
 * success, ding messages also show a read-acknowledgement count, and a listener is registered so
 * later acknowledgements refresh that count.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseDingMessageHelper;

import java.util.List;

public class EaseChatRowService extends EaseChatRow {
    private TextView txt_chat_title, tv_chat_desc, tv_date;
    private ImageView msg_icon;

    public EaseChatRowService(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Received messages get the received layout and all others the sent one; both layouts must
        // contain every id looked up in onFindViewById, or those fields stay null and onSetUpView
        // fails on them.
        inflater.inflate( message.direct() == EMMessage.Direct.RECEIVE ?
                        R.layout.ease_row_received_custom_material : R.layout.ease_row_sent_custom_material,
                this);
    }

    @Override
    protected void onFindViewById() {
        // Lookups only find children once onInflateView has attached the layout to this row, so
        // binding must run after inflation.
        txt_chat_title = findViewById(R.id.txt_chat_title);
        tv_chat_desc = findViewById(R.id.tv_chat_desc);
        tv_date = findViewById(R.id.tv_date);
        msg_icon = findViewById(R.id.msg_icon);
    }

    /**
     * 设置数据
     */
    @Override
    public void onSetUpView() {
        // The cast assumes a text body, whose string is read as JSON, with each field pulled by
        // key.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String body = txtBody.getMessage();
        String title = OrgJsonUtil.optString(body, "name");
        OrgJsonUtil.optString(body, "content");

        String time = OrgJsonUtil.optString(body, "sendTime");
        Drawable nodrawabel = getResources().getDrawable(R.drawable.ease_con2_icon_no);
        Drawable drawabel = getResources().getDrawable(R.drawable.ease_con2_icon_ok); // 对号
        // Only direction decides the label: received rows show the unsigned text with the "no"
        // icon, and sent rows show the signed text with the "ok" icon; the body is not consulted.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            tv_chat_desc.setText("未签订");
            msg_icon.setImageResource(R.drawable.con2_icon_het);
            // With intrinsic bounds in the start slot, the drawable sits left of the label at its
            // natural size.
            tv_chat_desc.setCompoundDrawablesWithIntrinsicBounds(nodrawabel, null, null, null);
        } else {
            tv_chat_desc.setText("已签订");
            msg_icon.setImageResource(R.drawable.con2_icon_het);
            tv_chat_desc.setCompoundDrawablesWithIntrinsicBounds(drawabel, null, null, null);
        }

        txt_chat_title.setText(title);
        tv_date.setText(time);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Statuses other than these four leave both indicators as they are.
        switch (msg.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case SUCCESS:
                onMessageSuccess();
                break;
            case FAIL:
                onMessageError();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
        }
    }

    /**
     * Receives the number of users who acknowledged the message; posting defers the view change to
     * the UI thread, whichever thread calls this. Nothing happens when the layout has no acked
     * view.
     */
    public void onAckUserUpdate(int count) {
        if (ackedView != null) {
            ackedView.post(new Runnable() {
                @Override
                public void run() {
                    ackedView.setVisibility(VISIBLE);
                    ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
                }
            });
        }
    }

    /**
     * Kept in a field so the same instance is handed to the helper on each success; it turns the
     * user list into a count, so three ids show 3.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = new EaseDingMessageHelper.IAckUserUpdateListener() {

        @Override
        public void onUpdate(List<String> userList) {
            onAckUserUpdate(userList.size());
        }
    };

    /**
     * Create and in-progress states both show the spinner and hide the status view.
     */
    private void onMessageCreate() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);

    }

    /**
     * For ding messages the current count is shown, with a null user list counted as 0. The
     * listener is registered for every successful message, ding or not.
     */
    private void onMessageSuccess() {
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.GONE);
        if (EaseDingMessageHelper.get().isDingMessage(message)) {
            if (ackedView != null) {
                ackedView.setVisibility(View.VISIBLE);
                List<String> userList = EaseDingMessageHelper.get().getAckUsers(message);
                int count = userList == null ? 0 : userList.size();
                ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
            }
        }

        EaseDingMessageHelper.get().setUserUpdateListener(message, userUpdateListener);
    }

    /**
     * A failed send swaps the spinner for the status view.
     */
    private void onMessageError() {
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
    }


    private void onMessageInProgress() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }
}
