package com.peldetra.modulebase.database;

/** 表 */
public class DBFields {

    /** DB表名称 */
    public final static String TB_USER_INFO = "tb_user_info";

    //字段相关
    /** 序号 */
    public static final String FIELDS_ID = "id";
    /** 用户登录帐号 */
    public static final String FIELDS_ACCOUNT = "account";
    /** 用户登录密码 */
    public static final String FIELDS_PASSWORD = "password";
    /** 用户名称 */
    public static final String FIELDS_NAME = "name";
    /** 用户头像 */
    public static final String FIELDS_PORTRAIT = "portrait";


}
