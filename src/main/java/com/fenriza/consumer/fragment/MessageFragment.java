/*
 * Hosts a chat conversation list as a child fragment and puts one header row above it that
 * summarises push notifications. widgetListener creates the child and commits it into
 * view_message. initViewData then fills the header and re-attaches it to the child's list view, so
 * it needs the child and its list view to exist. refresh forwards to the child once it has been
 * created.
 */
package com.fenriza.consumer.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.peldetra.modulebase.event.OrderStatusEvent;
import com.peldetra.modulebase.utils.eventbus.EventBusUtils;
import com.peldetra.modulecommon.baseclass.BaseFragment;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.hyphenate.chatuidemo.ui.ConversationListFragment;
import com.hyphenate.easeui.utils.EaseDateUtils;
import com.fenriza.consumer.R;
import com.fenriza.consumer.activity.message.MessageNotificationActivity;
import com.fenriza.consumer.bean.PushMessageBean;

import java.util.Date;
import java.util.List;

public class MessageFragment extends BaseFragment {

    /**
     * Created in widgetListener; until then it is null, and initViewData would fail.
     */
    private ConversationListFragment conversationListFragment;
    /**
     * The push header row, inflated once and reused on every initViewData call.
     */
    private View convertView;

    public MessageFragment() {
        // Required empty public constructor
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_message;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Logs whether the child list already exists at this point.
        LogUtil.e(" MessageFragment  init " + (conversationListFragment != null));

    }

    @Override
    public void widgetListener() {

        // Each call adds a new child through the child fragment manager into the view_message
        // container.
        conversationListFragment = new ConversationListFragment();
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.view_message, conversationListFragment);
        transaction.show(conversationListFragment);
        // commit schedules the transaction instead of running it at once, so the child's views are
        // not ready straight after this line.
        transaction.commit();

    }

    /**
     * Fills the header from the first push of the first data bean, and shows messageCount as the
     * unread badge.
     */
    public void initViewData(List<PushMessageBean.DataBean> dataBeans, int messageCount) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.ease_msg_history, null);//布局
        }
        // Removing the header before adding it again at the end keeps a single copy in the list
        // when this is called repeatedly.
        conversationListFragment.getConversationListView().removeHeaderView(convertView);

        TextView push_name = convertView.findViewById(R.id.push_name);
        TextView push_unreadLabel = convertView.findViewById(R.id.push_unread_msg_number);
        TextView push_message = convertView.findViewById(R.id.push_message);
        TextView push_time = convertView.findViewById(R.id.push_time);
        ImageView push_avatar = convertView.findViewById(R.id.push_avatar);
        LinearLayout push_left_par = convertView.findViewById(R.id.push_left_par);


        // The badge starts hidden and is shown only when a push exists and messageCount is above
        // zero.
        push_unreadLabel.setVisibility(View.GONE);
        push_name.setText("推送消息");
        push_avatar.setImageResource(R.drawable.con1_icon_pre_tuis);

        // An empty dataBeans shows the placeholder text. A non-empty one whose pushList is empty
        // leaves the message and time text as the previous call set them.
        if (dataBeans.size() > 0) {
            PushMessageBean.DataBean dataBean = dataBeans.get(0);
            List<PushMessageBean.DataBean.PushListBean> pushList = dataBean.getPushList();
            //判断是否有推送消息
            if (pushList.size() > 0) {
                PushMessageBean.DataBean.PushListBean pushListBean = pushList.get(0);

                // Only the newest push is checked, and every call that sees msgType "11" posts the
                // event again.
                if ("11".equals(pushListBean.getMsgType())) {
                    //通知刷新订单状态
                    EventBusUtils.post(new OrderStatusEvent(2));
                }
                push_message.setText(pushListBean.getContent());
                // getCreateTime is passed to Date as milliseconds since the epoch and formatted
                // for display.
                push_time.setText(EaseDateUtils.getTimestampString(new Date(pushListBean.getCreateTime())));
                if (messageCount > 0) {
                    push_unreadLabel.setVisibility(View.VISIBLE);
                    // Caps the badge text: 150 shows "99+" and 7 shows "7".
                    if (messageCount > 99) {

                        push_unreadLabel.setText("99+");
                    } else {
                        push_unreadLabel.setText("" + messageCount);
                    }
                } else {
                    push_unreadLabel.setVisibility(View.GONE);
                }
            }
        } else {
            push_message.setText("暂无消息...");
        }

        // The click listener is set again on each call, and the fast-click check drops rapid
        // repeated taps.
        push_left_par.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OtherUtils.getInstance().isFastClick(v)) {
                    return;
                }
                IntentUtil.gotoActivity(activity, MessageNotificationActivity.class);
            }
        });

        // The header is attached after its views are filled, so it appears with current content.
        conversationListFragment.getConversationListView().addHeaderView(convertView);

    }

    /**
     * Does nothing until widgetListener has created the child list.
     */
    public void refresh() {
        if (conversationListFragment != null){
            conversationListFragment.refresh();
        }
    }

}
