/*
 * Builds broadcast action names and the SharedPreferences file name by appending fixed suffixes to
 * the app's package name, which keeps them specific to the installed package. It also defines the
 * request codes used for activity results.
 */
package com.peldetra.modulecommon.configs;

import com.peldetra.modulecommon.ModuleCommonApplication;

public class CommonConstant {
    /**
     * Computed once during class initialization from the ModuleCommonApplication singleton, so
     * this class must not be loaded before that instance and its context exist. For package
     * "com.example.app", ACTION_APP_EXIT becomes "com.example.app.app.exit".
     */
    public static final String PACKAGE_NAME = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext().getPackageName();
    /**
     * 切换语言的广播
     */
    public static final String ACTION_CHANGE_LANGUAGE = PACKAGE_NAME + ".language.change";

    /**
     * 退出App的广播
     */
    public static final String ACTION_APP_EXIT = PACKAGE_NAME + ".app.exit";

    /**
     * Token过期的广播
     */
    public static final String ACTION_TOKEN_EXPIRED = PACKAGE_NAME + ".token.expired";

    /*环信过期*/
    public static final String ACTION_HUANXIN_EXPIRED = PACKAGE_NAME + ".huanxin.expired";
    /*环信过期退出所有界面*/
    public static final String ACTION_HUANXIN_EXPIRED_FINISH = PACKAGE_NAME + ".huanxin.finish.expired";


    /**
     * The four request codes 9003 to 9006 are distinct so onActivityResult can tell photo,
     * gallery, install and crop results apart. New codes must not reuse these values.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 9003;// 拍照
    public static final int REQUEST_CODE_CHOSE_PHOTO = 9004;// 选择照片
    public static final int REQUEST_CODE_INSTALL_APK = 9005;// 安装软件
    public static final int REQUEST_CODE_CROP = 9006;// 截取图片

    /**
     * 通知无网络的广播
     */
    public static final String ACTION_NO_NETWORK = PACKAGE_NAME + ".no.network";
    /**
     * 通知有网络的广播
     */
    public static final String ACTION_NETWORK = PACKAGE_NAME + ".network";
    /**
     * 通知请求超时的广播
     */
    public static final String ACTION_REQUEST_TIME_OUT = PACKAGE_NAME + ".request.timeout";
    /**
     * SharedPreferences文件名称
     */
    public static final String SP_FILE_NAME = PACKAGE_NAME + ".spData";
    /**
     * 存储SharedPreferences的语言标识
     */
    public static final String SP_KEY_LANGUAGE = "sp_key_language";
}
