/*
 * Keys for SharedPreferences entries and Intent extras, plus a storage bucket name and domain
 * strings. The SharedPreferences keys are plain literals. The keys from INTENT_KEY_APK_PATH onward
 * are built at class initialization by prefixing the running app's package name, read through
 * ModuleBaseApplication, to a short suffix.
 */
package com.peldetra.modulebase.configs;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulecommon.configs.CommonConstant;

/**
 * 存储常量
 */
public class ConstantKey {

    /**
     * 忽略升级版本
     */
    public static final String IGNORE_VERSION_UPDATER = "ignoreVersionUpdater";
    /**
     * 存储在SharedPreferences中的用户信息
     */
    public static final String SP_KEY_USER_INFO = "sp_key_user_info";
    /**
     * 存储在SharedPreferences中的服务经理信息
     */
    public static final String SP_KEY_USER_ORDER = "sp_key_user_ORDER";
    /**
     * 存储在SharedPreferences中的当前位置
     */
    public static final String SP_KEY_USER_LOCATION = "sp_key_user_location";
    /**
     * 存储在SharedPreferences中的登录手机号码
     */
    public static final String SP_KEY_LOGIN_PHONE = "sp_key_login_phone";
    /**
     * 存储在SharedPreferences中的最后的订单ID
     */
    public static final String SP_KEY_LAST_ORDER_ID = "sp_key_last_order_id";
    /**
     * 存储在SharedPreferences中的语言环境
     */
    public static final String SP_KEY_LANGUAGE = "sp_key_language";
    /**
     * 存储在SharedPreferences中的版本号
     */
    public static final String SP_KEY_VERSION = "sp_key_version";

    /**
     * 是否发送了自动给后台发送了消息
     */
    public static final String SP_KEY_IS_SEND_AUTO_MSG = "sp_key_isSendAutoMsg";

    /**
     * The SP_KEY_* fields are compile-time constants, so code that reads only them gets the
     * inlined text and does not trigger this class's initialization. Reading any package-prefixed
     * field below does trigger it.
     */
    public static final String SP_KEY_SHARE_URLS = "sp_key_shareUrls"; //保存分享链接
    public static final String SP_FILE_NAME = CommonConstant.SP_FILE_NAME;
    /**
     * This is evaluated when the class initializes, so ModuleBaseApplication's instance and its
     * context must already be available by then. If they are not, initialization throws and the
     * class cannot be used afterwards. With the package name as prefix, INTENT_KEY_POSITION
     * becomes that name followed by .position.
     */
    private static final String PACKAGE_NAME = ModuleBaseApplication.getInstance().getAppContext().getApplicationContext().getPackageName();
    /**
     * apk下载存储路径
     */
    public static final String INTENT_KEY_APK_PATH = PACKAGE_NAME + ".apk.path";
    public static final String INTENT_KEY_POSITION = PACKAGE_NAME + ".position";
    public static final String INTENT_KEY_DATAS = PACKAGE_NAME + ".dataList";
    public static final String INTENT_KEY_ACCOUNT = PACKAGE_NAME + ".account";
    public static final String INTENT_KEY_CODE = PACKAGE_NAME + ".code";
    public static final String INTENT_KEY_TYPE = PACKAGE_NAME + ".type";
    public static final String INTENT_KEY_TITLE = PACKAGE_NAME + ".title";
    public static final String INTENT_KEY_STRING = PACKAGE_NAME + ".string";
    public static final String INTENT_KEY_BOOLEAN = PACKAGE_NAME + ".boolean";
    public static final String SERVICE_STATE = PACKAGE_NAME + ".serviceState";
    public static final String ORDER_FINISH = PACKAGE_NAME + ".orderFinish";
    public static final String SERVICE_PDF_URL = PACKAGE_NAME + ".servicePdfUrl";
    public static final String SERVICE_AGREEMENT_URL = PACKAGE_NAME + ".serviceAgreementUrl";
    public static final String SERVICE_ISDONE = PACKAGE_NAME + ".idDone";
    public static final String SERVICE_AGREEMENT_TYPE = PACKAGE_NAME + ".agreementType";
    public static final String SERVICE_MESSAGE = PACKAGE_NAME + ".serviceMsg";
    public static final String REAL_NAME_DATA = PACKAGE_NAME + ".realNameData";
    /**
     * 头像URL
     */
    public static final String HEAD_IMG_URL = PACKAGE_NAME + ".headImgUrl";

    /**
     * 经理姓名
     */
    public static final String MANAGER_NAME = PACKAGE_NAME + ".managerRealName";
    /**
     * These three fields are public and not final, so any code may reassign them at run time. Both
     * domains end with a slash, so an object key is appended without one.
     */
    public static String BUCKETNAME = "sample-bucket"; // Put your Bucket Name here
    public static String DOMAIN = "https://sample-bucket.oss-cn-shenzhen.example/";
    public static String DOMAIN1 = "https://sample-bucket.oss-cn-shenzhen-internal.example/";
}
