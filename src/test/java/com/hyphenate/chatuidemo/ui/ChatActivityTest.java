package com.hyphenate.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.fenriza.consumer.activity.MaterialNewActivity;
import com.fenriza.consumer.activity.chat.InterviewDetailActivity;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.activity.WebBaseActivity;
import com.peldetra.modulebase.bean.UserInfoBean;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.SPUtils;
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
    public void chatSendsTextAndShowsTheMaterialCardAndAnswersIt() {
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

        // the manager sends the preliminary materials card; the open chat shows it, read
        EMClient.getInstance().chatManager().receiveMessage(card("material",
                "{\"orderId\":\"o1\",\"name\":\"初审材料\",\"content\":\"待填写\",\"sendTime\":\"2024-05-01 10:00\"}"));
        idle();
        assertEquals(2, list.getAdapter().getCount());
        View cardRow = row(list, 1);
        assertEquals("初审材料", text(cardRow, R.id.txt_chat_title));
        assertEquals("待填写", text(cardRow, R.id.tv_chat_desc));
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());

        // the material screen returns its JSON: the chat answers with a material card, sent
        Intent data = new Intent().putExtra("data",
                "{\"orderId\":\"o1\",\"name\":\"初审材料\",\"content\":\"已填写\",\"sendTime\":\"2024-05-01 10:05\"}");
        activity.onActivityResult(2007, Activity.RESULT_OK, data);
        idle();
        assertEquals(3, list.getAdapter().getCount());
        View answer = row(list, 2);
        assertEquals("已填写", text(answer, R.id.tv_chat_desc));
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(MANAGER).getLastMessage();
        assertEquals(EMMessage.Direct.SEND, sent.direct());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals("material", sent.getStringAttribute(ChatActivity.KEY_MSG_TYPE, ""));

        // the filled card opens the materials to view
        answer.performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MaterialNewActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(2007, opened.requestCode);
        assertEquals("o1", opened.intent.getStringExtra("orderId"));
        assertEquals("1", opened.intent.getStringExtra("type"));
        controller.pause().stop().destroy();
    }

    @Test
    public void faceToFaceCardOpensTheInterviewOrTheSigningPage() {
        UserInfoBean user = new UserInfoBean();
        user.setAuditStatus("4");
        ModuleBaseApplication.getInstance().setUserInfoBean(user);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatIntent()).setup();
        ChatActivity activity = controller.get();
        String json = "{\"orderId\":\"o1\",\"orderTime\":\"2024-05-03 14:00\",\"address\":\"人民路1号\",\"remark\":\"带身份证\"}";
        EMMessage view = card("faceToFace", json);
        view.setAttribute("signStatus", "2");
        EMClient.getInstance().chatManager().receiveMessage(view);
        idle();
        ListView list = activity.findViewById(R.id.lv_chat_message);
        View row = row(list, list.getAdapter().getCount() - 1);
        assertEquals("2024/05/03 14:00", text(row, R.id.tv_chat_time));
        assertEquals("人民路1号", text(row, R.id.tv_chat_address));

        // not to be signed: the interview's details
        row.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterviewDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(json, opened.getStringExtra("message"));
        assertEquals(json, SPUtils.getString(activity, ConstantKey.SERVICE_MESSAGE, ""));

        // to be signed: the face-to-face contract page
        EMMessage sign = card("faceToFace", json);
        sign.setAttribute("signStatus", "1");
        sign.setAttribute("agreementUrl", "https://example.com/contract");
        EMClient.getInstance().chatManager().receiveMessage(sign);
        idle();
        row(list, list.getAdapter().getCount() - 1).performClick();
        ShadowActivity.IntentForResult signing = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebBaseActivity.class.getName(), signing.intent.getComponent().getClassName());
        assertEquals(2018, signing.requestCode);
        assertEquals("3", signing.intent.getStringExtra("type"));
        assertEquals("o1", signing.intent.getStringExtra("orderId"));
        assertEquals("https://example.com/contract", signing.intent.getStringExtra(ConstantKey.INTENT_KEY_STRING));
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

    private static EMMessage card(String type, String json) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom(MANAGER);
        message.addBody(new EMTextMessageBody(json));
        message.setAttribute(ChatActivity.KEY_MSG_TYPE, type);
        return message;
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
