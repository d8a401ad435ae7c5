/*
 * Shared app constants: integer language choices, the access-token key, string flags for true and
 * false, the register and find-password type codes, and route path strings for module pages.
 */
package com.peldetra.modulebase.configs;

public class Constant {
    /**
     * 0 follows the system setting, while 1 and 2 pick a fixed language. A stored value outside 0
     * to 2 matches none of these.
     */
    public static final int LANGUAGE_SYSTEM = 0;
    public static final int LANGUAGE_CHINESE = 1;
    public static final int LANGUAGE_ENGLISH = 2;

    public static final String ACCESS_TOKEN = "accessToken";

    /**
     * Flags are the strings "1" and "0", so they compare by equals, not as booleans.
     */
    public static final String TRUE = "1";
    public static final String FALSE = "0";
    public static final int TYPE_REGISTER = 1; // 注册
    public static final int TYPE_FIND_PASSWORD = 2;// 找回密码

    /**
     * RouterPath configs for module user.
     */
    public static final String ROUTE_PATH_MODULE_USER_INDEX_FRAGMENT = "/user/index/fragment";

    /**
     * RouterPath configs for module pay.
     */
    public static final String ROUTE_PATH_MODULE_PAY_INDEX_ACTIVITY = "/pay/index/activity";
    public static final String ROUTE_PATH_MODULE_PAY_INDEX_FRAGMENT = "/pay/index/fragment";

    /**
     * RouterPath configs for module demo.
     */
    public static final String ROUTE_PATH_MODULE_DEMO_WELCOME_ACTIVITY = "/demo/welcome/activity";

    /**
     * RouterPath configs for module empty.
     */
    public static final String ROUTE_PATH_MODULE_EMPTY_INDEX_ACTIVITY = "/empty/index/activity";
    public static final String ROUTE_PATH_MODULE_EMPTY_INDEX_FRAGMENT = "/empty/index/fragment";
}
