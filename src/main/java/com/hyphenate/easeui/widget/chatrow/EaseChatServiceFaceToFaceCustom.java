/*
 * Renders a row for a face-to-face service message whose text body is JSON, showing its orderTime,
 * address and remark fields. The layout is the same for both directions. Send status drives the
 * progress and status views as in the other custom rows, and a successful message registers a
 * listener whose updates refresh a read count.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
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

/**
 * 当面服务消息行
 */
public class EaseChatServiceFaceToFaceCustom extends EaseChatRow {
    private TextView tv_chat_time, tv_chat_address, tv_chat_desc;
    private ImageView iv_userhead;

    public EaseChatServiceFaceToFaceCustom(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        // Inflated regardless of direction, so sent messages also use the received layout.
        inflater.inflate( R.layout.ease_row_received_service_face_to_face_custom, this);
    }

    @Override
    protected void onFindViewById() {
        // These ids must exist in the inflated layout; binding only works after onInflateView has
        // run.
        tv_chat_time = findViewById(R.id.tv_chat_time);
        tv_chat_address = findViewById(R.id.tv_chat_address);
        tv_chat_desc = findViewById(R.id.tv_chat_desc);
        iv_userhead = findViewById(R.id.iv_userhead);
    }

    @Override
    public void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        String body = txtBody.getMessage();
        String titTime = OrgJsonUtil.optString(body, "orderTime");
        String dress = OrgJsonUtil.optString(body, "address");
        String remark = OrgJsonUtil.optString(body, "remark");
        // Dashes become slashes for display, so a-b-c shows as a/b/c; orderTime must be non-null
        // here because replace is called on it.
        tv_chat_time.setText(titTime.replace("-", "/"));
        tv_chat_address.setText(dress);
        tv_chat_desc.setText(remark);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Statuses other than the four handled leave the indicators unchanged.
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
     * Posting moves the update onto the UI thread whichever thread delivers it; with no acked view
     * in the layout it does nothing.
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
     * One instance per row, turning the acknowledged user list into a count for onAckUserUpdate.
     */
    private EaseDingMessageHelper.IAckUserUpdateListener userUpdateListener = new EaseDingMessageHelper.IAckUserUpdateListener() {

        @Override
        public void onUpdate(List<String> userList) {
            onAckUserUpdate(userList.size());
        }
    };


    private void onMessageCreate() {
        // Create and in-progress states both show the spinner and hide the status view.
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);

    }

    /**
     * Ding messages show the current ack count, with a null list counted as 0. The listener is
     * registered on every success, ding message or not.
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

    private void onMessageError() {
        // A failed send swaps the spinner for the status view.
        progressBar.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);
    }


    private void onMessageInProgress() {
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }
}
