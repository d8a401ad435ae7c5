/*
 * Tears down the local session when the user logs out or the token is rejected, then opens the
 * login page.
 */
package com.fenriza.consumer.utils;

import android.app.Activity;

import com.fenriza.consumer.App;
import com.fenriza.consumer.activity.LoginActivity;
import com.fenriza.consumer.widget.TagAliasOperatorHelper;
import com.hyphenate.chatuidemo.ChatUtil;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulecommon.utils.AppManagerUtil;
import com.peldetra.modulecommon.utils.IntentUtil;
import com.peldetra.modulecommon.utils.NotificationUtil;

/**
 * Desc: 应用级的工具方法
 */
public class ToolsUtil {

    /**
     * 退出登录(主动退出或token失效): 退出聊天, 清除通知, 删除推送别名, 结束所有页面, 清除保存的用户,
     * 然后打开登录页. 服务端没有退出接口, 只在本地退出.
     *
     * @param unbindDeviceToken 退出聊天时是否解绑设备的推送token
     */
    public static void tokenInvalid(Activity activity, boolean unbindDeviceToken) {
        ChatUtil.getInstance().logout(unbindDeviceToken);
        NotificationUtil.cancelAll();
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.setAction(TagAliasOperatorHelper.ACTION_DELETE);
        // Deleting an alias needs no alias value, so the bean carries only the action; 1 is the
        // sequence number handed to JPush with the request.
        TagAliasOperatorHelper.getInstance().handleAction(activity.getApplicationContext(), 1, tagAliasBean);
        // The login flag is cleared before any page closes, so code that reads it while the pages
        // are torn down sees a logged-out state.
        App.getInstance().setLogin(false);
        AppManagerUtil.getAppManager().finishAllActivity();
        ModuleBaseApplication.getInstance().setUserInfoBean(null);
        // The passed activity is still used here as the context that starts the login page, after
        // every managed page has been asked to finish.
        IntentUtil.gotoActivityToTopAndFinish(activity, LoginActivity.class);
    }
}
