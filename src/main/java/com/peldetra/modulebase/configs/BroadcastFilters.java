/*
 * Holds the action strings used to send and receive broadcasts. The location, pay and new-message
 * actions are built by adding a suffix to the shared package prefix. The language, exit, token and
 * expiry actions reuse CommonConstant's values, so both modules match on the same text.
 */
package com.peldetra.modulebase.configs;

import com.peldetra.modulecommon.configs.CommonConstant;

/**
 * 广播过滤器
 */
public class BroadcastFilters {
    private static final String PACKAGE_NAME = CommonConstant.PACKAGE_NAME;

    /**
     * The three location actions differ only in their last segment (start, finish, complete). An
     * IntentFilter matches each action string exactly, so a receiver has to add every one it
     * wants.
     */
    public static final String ACTION_LOCATION_START = PACKAGE_NAME + ".location.start";
    public static final String ACTION_LOCATION_FINISH = PACKAGE_NAME + ".location.finish";
    public static final String ACTION_LOCATION_COMPLETE = PACKAGE_NAME + ".location.complete";
    public static final String ACTION_WECHAT_PAY_COMPLETE = PACKAGE_NAME + ".pay.complete";
    public static final String ACTION_CHANGE_LANGUAGE = CommonConstant.ACTION_CHANGE_LANGUAGE;
    public static final String ACTION_APP_EXIT = CommonConstant.ACTION_APP_EXIT;
    public static final String ACTION_TOKEN_EXPIRED = CommonConstant.ACTION_TOKEN_EXPIRED;
    public static final String ACTION_HUANXIN_EXPIRED_FINISH = CommonConstant.ACTION_HUANXIN_EXPIRED_FINISH;
    public static final String ACTION_HUANXIN_EXPIRED = CommonConstant.ACTION_HUANXIN_EXPIRED;
    public static final String ACTION_NEW_MESSAGE = PACKAGE_NAME + ".new.message";
}
