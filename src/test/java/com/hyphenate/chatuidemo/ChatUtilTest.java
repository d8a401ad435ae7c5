/*
 * Runs the chat login against the EMClient singleton under Robolectric. DemoHelper is initialised
 * first, then ChatUtil.login signs in and posts ChatLoginSuccessBean on the default EventBus. A
 * received message must turn into an ACTION_NEW_MESSAGE broadcast. The main looper is idled after
 * each step before its effects are checked. The switch to a second account is only checked after
 * the main clock has moved on one second.
 */
package com.hyphenate.chatuidemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.peldetra.modulebase.configs.BroadcastFilters;
import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.bean.ChatLoginSuccessBean;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The IM login the app runs with the backend's chat account: it signs in to the chat, tells
 * the app (ChatLoginSuccessBean), and from then on a new message reaches the app as
 * ACTION_NEW_MESSAGE; another account signs the first one out before it signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ModuleCommonApplication.class)
public class ChatUtilTest {

    public static class LoginSubscriber {
        int logins;

        @Subscribe
        public void onLogin(ChatLoginSuccessBean bean) {
            logins++;
        }
    }

    private final LoginSubscriber subscriber = new LoginSubscriber();

    @After
    public void tearDown() {
        // EventBus and EMClient are shared singletons, so this teardown stops one test's
        // subscriber and session from leaking into the next. The looper is idled so the logout
        // completes.
        EventBus.getDefault().unregister(subscriber);
        EMClient.getInstance().logout(false, null);
        idle();
    }

    @Test
    public void loginSignsInTellsTheAppAndSwitchesAccounts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // DemoHelper is set up before the subscriber, receiver and login, and isLoggedIn below is
        // read from it.
        DemoHelper.getInstance().init(activity);
        EventBus.getDefault().register(subscriber);
        // A one-element array lets the anonymous receiver increment the count.
        final int[] newMessages = {0};
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                newMessages[0]++;
            }
        }, new IntentFilter(BroadcastFilters.ACTION_NEW_MESSAGE));

        ChatUtil.getInstance().login(activity, "c1001", "pw1001");
        idle();
        // After the looper is idled, the login must be complete: DemoHelper reports it and
        // EMClient names the account.
        assertTrue(DemoHelper.getInstance().isLoggedIn());
        assertEquals("c1001", EMClient.getInstance().getCurrentUser());
        // One login gives exactly one event.
        assertEquals(1, subscriber.logins);

        // A text message is built as an incoming one and handed to the chat manager as if it came
        // from the server. It must cause one broadcast and one unread message.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.setFrom("manager_zhang");
        message.addBody(new EMTextMessageBody("您好"));
        EMClient.getInstance().chatManager().receiveMessage(message);
        idle();
        assertEquals(1, newMessages[0]);
        assertEquals(1, EMClient.getInstance().chatManager().getUnreadMessageCount());

        // another account: the first is signed out, the second signed in a second later
        ChatUtil.getInstance().login(activity, "c1002", "pw1002");
        idle();
        // idle() only runs tasks that are already due. idleFor moves the main clock on one second
        // so the delayed sign-in runs, and the following idle() runs whatever that posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idle();
        assertEquals("c1002", EMClient.getInstance().getCurrentUser());
        assertEquals(2, subscriber.logins);
        // The unread message of the first account is not counted for the second.
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMessageCount());
    }

    /**
     * Runs every task due on the main looper without advancing its clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
