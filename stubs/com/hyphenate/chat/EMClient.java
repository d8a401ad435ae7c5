// Stand-in for the Hyphenate chat SDK: com.hyphenate.chat.EMClient, the chat client. The chat
// server is replaced by state in the process: accounts, the logged-in user and (through
// EMChatManager) conversations and messages. There is no server to register accounts with, so the
// first login of a user name registers it with that password, and later logins must give the same
// one. Callbacks arrive on the main thread, after the call returns, as the SDK's do.
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    static final int INVALID_USER_NAME = 101;
    static final int INVALID_PASSWORD = 102;
    static final int USER_ALREADY_LOGIN = 200;
    static final int USER_NOT_LOGIN = 201;
    static final int USER_AUTHENTICATION_FAILED = 202;
    static final int MESSAGE_INVALID = 500;

    private static final EMClient instance = new EMClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> accounts = new HashMap<>();
    private volatile String currentUser;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    // No 2.x data exists here, so nothing is ever migrated and these are never called.
    private final List<EMClientListener> clientListeners = new CopyOnWriteArrayList<>();

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMPushManager pushManager = new EMPushManager(this);

    public static EMClient getInstance() {
        return instance;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username)) {
                    callback.onError(INVALID_USER_NAME, "username is empty");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    callback.onError(INVALID_PASSWORD, "password is empty");
                    return;
                }
                if (currentUser != null) {
                    callback.onError(USER_ALREADY_LOGIN, "already logged in as " + currentUser);
                    return;
                }
                synchronized (accounts) {
                    String registered = accounts.get(username);
                    if (registered == null) {
                        accounts.put(username, password);
                    } else if (!registered.equals(password)) {
                        callback.onError(USER_AUTHENTICATION_FAILED, "wrong password for " + username);
                        return;
                    }
                }
                currentUser = username;
                callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            }
        });
    }

    /**
     * Ends the current user's session; its conversations stay for its next login. There is no
     * push service here, so {@code unbindToken} has nothing to unbind.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Only a login made in this process counts here. The SDK also reports a login kept from an
     * earlier run of the app.
     */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void addClientListener(EMClientListener listener) {
        clientListeners.add(listener);
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
