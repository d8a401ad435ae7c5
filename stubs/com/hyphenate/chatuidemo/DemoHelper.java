// Stand-in for the Easemob demo module: com.hyphenate.chatuidemo.DemoHelper, the app's glue around
// the chat SDK: the chat user name, login state and logout, and the global message listener that
// tells the app of new messages (broadcast ACTION_NEW_MESSAGE, which MainActivity and
// MessageActivity listen for) and notifies while that chat is not on screen.
package com.hyphenate.chatuidemo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.peldetra.modulebase.configs.BroadcastFilters;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.parse.UserProfileManager;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.easeui.EaseUI;

import java.util.List;

public class DemoHelper {

    private static DemoHelper instance;

    private Context appContext;
    private Handler handler = new Handler(Looper.getMainLooper());
    private String currentUserName;
    private final UserProfileManager userProManager = new UserProfileManager();
    private EMMessageListener messageListener;

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    /** Once, from the application: the context the notifier and the new-message broadcast use. */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        EaseUI.getInstance().init(appContext);
    }

    /** The looper the global listener's work runs on. */
    public void initHandler(Looper looper) {
        handler = new Handler(looper);
    }

    public boolean isLoggedIn() {
        return EMClient.getInstance().isLoggedInBefore();
    }

    public String getCurrentUsernName() {
        return currentUserName;
    }

    public void setCurrentUserName(String username) {
        currentUserName = username;
    }

    /** Registers the global message listener once, however many logins call it. */
    public synchronized void setGlobalListeners() {
        if (messageListener != null) {
            return;
        }
        messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(final List<EMMessage> messages) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (EMMessage message : messages) {
                            if (!message.getFrom().equals(ChatActivity.showingUserId)) {
                                EaseUI.getInstance().getNotifier().onNewMsg(message);
                            }
                        }
                        if (appContext != null) {
                            appContext.sendBroadcast(new Intent(BroadcastFilters.ACTION_NEW_MESSAGE));
                        }
                    }
                });
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, callback);
    }

    public UserProfileManager getUserProfileManager() {
        return userProManager;
    }
}
