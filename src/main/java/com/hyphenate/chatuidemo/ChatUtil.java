/*
 * Keeps one shared object that logs the app user into the chat SDK and out of it again. login
 * checks the network and the name and password, then compares the name with the one the helper
 * last stored. If no session is active it logs in at once; if one is, it logs out first and logs
 * in again. Every path except reLogin ends in the shared mEMCallBack, which reads currentUsername
 * on success. On success it loads local groups and conversations, sets the push nickname,
 * registers listeners and posts a ChatLoginSuccessBean on EventBus.
 */
package com.hyphenate.chatuidemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.peldetra.modulebase.configs.BroadcastFilters;
import com.peldetra.modulecommon.bean.ChatLoginSuccessBean;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.OtherUtils;
import com.peldetra.modulecommon.utils.ToastUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMClientListener;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import org.greenrobot.eventbus.EventBus;

public class ChatUtil {
    private static final String TAG = "123456";
    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static ChatUtil instance;
    private int count;

    private Context mContext;

    private int viewId;
    private long lastClickTime;
    /**
     * Set to true as soon as login is entered and cleared only when logout succeeds.
     */
    private boolean hasInitDomeHelper = false; // demoHelper 环信是否初始化


    /**
     * Creation is wrapped in a lock on a class monitor, so two threads calling at once still get
     * the same object.
     */
    public static ChatUtil getInstance() {
        synchronized (OtherUtils.class) {
            if (instance == null) {
                instance = new ChatUtil();
            }

            return instance;
        }
    }

    private String currentUsername;  // 环信帐号
    private String currentPassword; // 环信密码

    /**
     * Context must be an Activity, because it is cast for the push token request; it is also kept
     * in mContext for the error toast in mEMCallBack.
     */
    public void login(Context context, final String environUserName, final String environPassword) {
        LogUtil.e("PPS  登录环信的账号  " + environUserName);
        this.mContext = context;
        // This is set before the checks below, so it stays true even when one of them returns
        // early.
        hasInitDomeHelper = true;
        count = 0;

        DemoHelper.getInstance().initHandler(context.getMainLooper());
        HMSPushHelper.getInstance().getHMSToken((Activity) context);

        if (!EaseCommonUtils.isNetWorkConnected(context)) {
            Toast.makeText(context, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(environUserName)) {
            Toast.makeText(context, R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(environPassword)) {
            Toast.makeText(context, R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        String oldName = DemoHelper.getInstance().getCurrentUsernName();
        LogUtil.e("PPS 上一个的用户名  " + oldName);
        // Both outer branches do the same thing and differ only in the unbind flag passed to
        // logoutAndLogin. For example, old "a" and new "a" with an active session give false,
        // while old "a" and new "b" with an active session give true.
        if (TextUtils.isEmpty(oldName) || environUserName.equals(oldName)) { // 没有上次的用户名, 或者和上次登录的一样
            LogUtil.e("PPS 是否登录 11111111   " + DemoHelper.getInstance().isLoggedIn());
            // With no active session, a direct login is enough whatever the stored name is.
            if (!DemoHelper.getInstance().isLoggedIn()) { // 不是登录状态
                loginByNullOldName(environUserName, environPassword);

            } else { // 登出以后重新登录
                logoutAndLogin(false, environUserName, environPassword);
            }

        } else { // 换了另一个用户
            LogUtil.e("PPS 是否登录 222222   " + DemoHelper.getInstance().isLoggedIn());
            if (!DemoHelper.getInstance().isLoggedIn()) {
                LogUtil.e("PPS 直接登录 222222  水水水水 " + DemoHelper.getInstance().isLoggedIn());
                loginByNullOldName(environUserName, environPassword);
            } else {
                logoutAndLogin(true, environUserName, environPassword);
            }
        }

    }

    /**
     * Separate login that bypasses mEMCallBack. It does not update currentUsername or mContext,
     * and on success it only logs, so loginSuccess is not run. On failure it broadcasts the
     * token-expired action with CHAT_ERROR set to true, so receivers can tell that the chat login
     * failed.
     */
    public void reLogin(Context context, String environUserName, String environPassword) {
        EMClient.getInstance().login(environUserName, environPassword, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                LogUtil.e("PPS CHAT 登录成功  ");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Intent intent = new Intent(BroadcastFilters.ACTION_TOKEN_EXPIRED);
                intent.putExtra("CHAT_ERROR", true);
                context.sendBroadcast(intent);
            }
        });
    }

    /**
     * One shared callback serves every login path; on success it uses currentUsername, which is
     * assigned in loginByNullOldName and logoutAndLogin.
     */
    private EMCallBack mEMCallBack = new EMCallBack() {

        @Override
        public void onSuccess() {
            LogUtil.e("PPS login: onSuccess");
            // ** manually load all local groups and conversation
            loginSuccess(currentUsername);
        }

        @Override
        public void onProgress(int progress, String status) {
            LogUtil.e("PPS login: onProgress");
        }

        @Override
        public void onError(int code, final String message) {
            // Uses the context saved by the last login call, so that call must come first.
            ToastUtil.showLongToast(mContext,"login: onError code:" + code + "message:" + message);
            LogUtil.e("PPS login: onError code:" + code + "message:" + message);
        }
    };

    /**
     * Direct login used when no session is active.
     */
    private void loginByNullOldName(String environUserName, String environPassword) {
        // Closes the local database before the current user name changes, so the next user does
        // not reuse the previous user's database.
        DemoDBManager.getInstance().closeDB();

        // Must be assigned before calling login, because mEMCallBack.onSuccess reads
        // currentUsername.
        currentUsername = environUserName;
        currentPassword = environPassword;

        // reset current user name before login
        DemoHelper.getInstance().setCurrentUserName(environUserName);


        LogUtil.e("PPS 环信账号：" + environUserName);
        Log.d(TAG, " PPS EMClient.getInstance().login  " + DemoHelper.getInstance().isLoggedIn());

        // call login method

        EMClient.getInstance().login(environUserName, environPassword, mEMCallBack);
    }


    /**
     * Finishes a successful login. The user name is also used as the nick sent to the push
     * service. A failed nickname update is only logged and does not stop the rest of the setup.
     */
    private void loginSuccess(String environUserName) {
        DemoApplication.currentUserNick = environUserName;
        EMClient.getInstance().groupManager().loadAllGroups();

        EMClient.getInstance().chatManager().loadAllConversations();
        // update current user's display name for push notifications
        boolean updatenick = EMClient.getInstance().pushManager().updatePushNickname(DemoApplication.currentUserNick);
        if (!updatenick) {
            LogUtil.e("PPS login: update current user nick fail");
        }

        // fetch the current user's profile
        DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

        // Runs on every successful login, so each login registers another client listener and
        // another connection listener; the contact listener is set and replaces the previous one.
        getInstance().addClientListener();
        getInstance().addMessageListener();
        getInstance().addConnectionListener();
        getInstance().setContactListener();

        // 全局消息监听
        DemoHelper.getInstance().setGlobalListeners();
        // Posted last, so subscribers are told only after data is loaded and listeners are in
        // place.
        EventBus.getDefault().post(new ChatLoginSuccessBean());
    }

    /**
     * 先登出当前账号, 然后用新的账号重新登录
     *
     * @param move            登出时是否解绑设备 token
     * @param environUserName
     * @param environPassword
     */
    private void logoutAndLogin(boolean move, final String environUserName, final String environPassword) {
        // Nothing happens when either singleton is null, and currentUsername is left unchanged.
        if (DemoHelper.getInstance() == null || EMClient.getInstance() == null) {
            return;
        }

        // Set before logging out, so the shared callback later sees the new account.
        currentUsername = environUserName;
        currentPassword = environPassword;

        DemoHelper.getInstance().logout(move, new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.e("PPS logout: onSuccess " + DemoHelper.getInstance().isLoggedIn());
                // After a successful logout, the new login waits 1000 ms on the main looper. The
                // name is set again just before login because logout may have changed the helper's
                // stored name.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // reset current user name before login
                        DemoHelper.getInstance().setCurrentUserName(environUserName);
                        // call login method
                        EMClient.getInstance().login(environUserName, environPassword, mEMCallBack);
                    }
                }, 1000); // 延时 1s
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e("PPS logout: onFail，code值" + code);
                // If logout fails, login is tried at once with no delay.
                DemoHelper.getInstance().setCurrentUserName(environUserName);
                EMClient.getInstance().login(environUserName, environPassword, mEMCallBack);
            }
        });

    }

    /**
     * Bound to the main looper and used only for the delayed re-login.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Ends the session. The flag says whether the device push token is unbound.
     */
    public void logout(boolean unbindDeviceToken) {

        if (DemoHelper.getInstance() == null || EMClient.getInstance() == null) {
            return;
        }

        DemoHelper.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Only a successful logout resets the flag. After a failed logout,
                // isHasInitDomeHelper still returns true.
                hasInitDomeHelper = false;
                LogUtil.e("PPS logout: onSuccess");

            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e("logout: onFail，code值" + code);
            }
        });
    }

    public void addMessageListener() {
    }

    /**
     * Registers a new connection listener on each call; it only logs connection changes and
     * disconnect error codes.
     */
    public void addConnectionListener() {
        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
                LogUtil.i("onConnected");
            }

            @Override
            public void onDisconnected(int error) {
                LogUtil.i("onDisconnected" + error);
            }
        });
    }

    /**
     * Replaces any contact listener set earlier; each event is only logged with the user name.
     */
    public void setContactListener() {
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {

            @Override
            public void onContactAdded(String username) {
                LogUtil.i("onContactAdded" + username);

            }

            @Override
            public void onContactDeleted(String username) {
                LogUtil.i("onContactDeleted" + username);
            }

            @Override
            public void onContactInvited(String username, String reason) {
                LogUtil.i("onContactInvited" + username);
            }

            @Override
            public void onFriendRequestAccepted(String username) {
                LogUtil.i("onFriendRequestAccepted" + username);
            }

            @Override
            public void onFriendRequestDeclined(String username) {
                LogUtil.i("onFriendRequestDeclined" + username);
            }
        });
    }


    /**
     * Adds a client listener that only logs whether the data migration succeeded.
     */
    public void addClientListener() {
        EMClient.getInstance().addClientListener(new EMClientListener() {
            @Override
            public void onMigrate2x(boolean success) {
                LogUtil.i("onMigrate2xonUpgradeFrom 2.x to 3.x " + (success ? "success" : "fail"));
            }
        });
    }

    /**
     * Returns true from the first login call until a logout succeeds.
     */
    public boolean isHasInitDomeHelper() {
        return hasInitDomeHelper;
    }
}
