package com.hyphenate.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenriza.consumer.activity.MaterialNewActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleBaseApplication.class)
public class ChatActivityTest {

    private static final String MANAGER = "manager_zhang";

    private static int users;

    /** A new chat user for each test: conversations belong to the user. */
    @Before
    public void login() {
        EMClient.getInstance().login("user_" + (++users), "123456", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String error) {
                throw new AssertionError(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        idle();
    }

    @After
    public void logout() {
        EMClient.getInstance().logout(false, null);
        idle();
    }

    @Test
    public void chatSendsTextAndShowsACardThatOpensItsScreen() {
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatIntent()).setup();
        ChatActivity activity = controller.get();
        assertEquals("张经理", ((TextView) activity.findViewById(R.id.tv_chat_name)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_chat_message)).setText("您好，我想咨询贷款");
        activity.findViewById(R.id.btn_chat_send).performClick();
        idle();
        ListView list = activity.findViewById(R.id.lv_chat_message);
        assertEquals(1, list.getAdapter().getCount());
        View textRow = row(list, 0);
        assertEquals("您好，我想咨询贷款", text(textRow, R.id.tv_chatcontent));
        assertEquals(View.GONE, textRow.findViewById(R.id.progress_bar).getVisibility());

        // the manager's materials card, handed in through the chat client: the open chat shows it, read
        EMMessage card = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        card.setFrom(MANAGER);
        card.addBody(new EMTextMessageBody("{\"orderId\":\"o1\",\"name\":\"初审材料\",\"content\":\"已填写\",\"sendTime\":\"2024-05-01 10:00\"}"));
        card.setAttribute(ChatActivity.KEY_MSG_TYPE, ChatActivity.TYPE_MATERIAL);
        EMClient.getInstance().chatManager().receiveMessage(card);
        idle();
        assertEquals(2, list.getAdapter().getCount());
        View cardRow = row(list, 1);
        assertEquals("初审材料", text(cardRow, R.id.txt_chat_title));
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());

        // the filled card opens the materials to view
        cardRow.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MaterialNewActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals("o1", opened.intent.getStringExtra("orderId"));
        assertEquals("1", opened.intent.getStringExtra("type"));
        controller.pause().stop().destroy();
    }

    @Test
    public void conversationListCountsUnreadUntilTheChatIsOpened() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragment fragment = new ConversationListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(MANAGER);
        message.addBody(new EMTextMessageBody("您的初审材料已通过"));
        EMClient.getInstance().chatManager().receiveMessage(message);
        idle();
        ListView list = fragment.getConversationListView();
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("您的初审材料已通过", text(row, R.id.tv_conversation_message));
        assertEquals("1", text(row, R.id.tv_conversation_unread));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_conversation_unread).getVisibility());

        list.performItemClick(row, 0, 0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(MANAGER, opened.getStringExtra("extraUserId"));
        Robolectric.buildActivity(ChatActivity.class, opened).setup().pause().stop().destroy();
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());
    }

    private static Intent chatIntent() {
        Intent intent = new Intent();
        intent.putExtra("extraUserId", MANAGER);
        intent.putExtra("orderId", "o1");
        intent.putExtra("realName", "张经理");
        intent.putExtra("managerUserId", "m1");
        return intent;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
