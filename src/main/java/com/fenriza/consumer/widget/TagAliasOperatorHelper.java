/*
 * Sets or deletes the JPush alias through one shared helper. Callers fill a bean with an action
 * code and, for setting, the alias, then pass it with a sequence number to handleAction, which
 * checks the input and makes the matching JPush call. Requests with missing input return without a
 * call and without an error.
 */
package com.fenriza.consumer.widget;

import android.content.Context;
import android.text.TextUtils;

import com.peldetra.modulecommon.utils.LogUtil;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名的设置与删除. The app addresses pushes to a user by alias (the userId) and uses no
 * tags, so every action works on the alias.
 */
public class TagAliasOperatorHelper {

    /**
     * 设置别名
     */
    public static final int ACTION_SET = 2;
    /**
     * 删除别名
     */
    public static final int ACTION_DELETE = 3;

    /**
     * Lazily built under a class lock, so every caller shares one helper.
     */
    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {
    }

    public static TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            synchronized (TagAliasOperatorHelper.class) {
                if (mInstance == null) {
                    mInstance = new TagAliasOperatorHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * @param sequence     请求序号, handed to JPush with the request
     * @param tagAliasBean 要做的操作
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // A null context or bean is ignored silently, so the caller gets no sign that nothing was
        // sent.
        if (context == null || tagAliasBean == null) {
            return;
        }
        // Logs the action code and alias before any check, so rejected requests still show up in
        // the log.
        LogUtil.i("TagAliasOperatorHelper action " + tagAliasBean.action + " alias " + tagAliasBean.alias);
        switch (tagAliasBean.action) {
            case ACTION_SET:
                // Setting an empty or null alias is skipped instead of sent, so a missing user id
                // never clears the alias by accident.
                if (TextUtils.isEmpty(tagAliasBean.alias)) {
                    return;
                }
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                // Delete removes whatever alias is set and needs none in the bean.
                JPushInterface.deleteAlias(context, sequence);
                break;
            // Any code other than ACTION_SET or ACTION_DELETE does nothing.
            default:
                break;
        }
    }

    public static class TagAliasBean {
        /**
         * Package-private so handleAction can read them directly; they start at 0, null and false
         * until their setters run.
         */
        int action;
        String alias;
        boolean isAliasAction;

        public void setAction(int action) {
            this.action = action;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setAliasAction(boolean aliasAction) {
            isAliasAction = aliasAction;
        }
    }
}
