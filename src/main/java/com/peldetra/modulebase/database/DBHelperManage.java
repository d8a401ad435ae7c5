/*
 * Lazily builds one shared helper for the password-protected user_info.db and creates the user
 * table when the database is first created. Callers pass the password on every call, but only the
 * password of the first call opens the database.
 */
package com.peldetra.modulebase.database;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulecommon.database.DBHelper;
import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * 功能:数据库实例管理, 用密码打开加密数据库, 首次创建时建表
 */
public class DBHelperManage {

    /** 数据库文件名 */
    private static final String DB_NAME = "user_info.db";
    /** 数据库版本 */
    private static final int DB_VERSION = 1;

    private static DBHelper dbHelper;

    public static DBHelper getDBHelper(String password) {
        synchronized (DBHelperManage.class) {
            // Later calls ignore their password argument and return the helper built here.
            if (dbHelper == null) {
                dbHelper = new DBHelper(ModuleBaseApplication.getInstance().getAppContext(), DB_NAME, password, DB_VERSION) {
                    @Override
                    public void onCreate(SQLiteDatabase db) {
                        // The id column autoincrements, while account, password, name and portrait
                        // are plain text columns.
                        db.execSQL("CREATE TABLE " + DBFields.TB_USER_INFO + " ("
                                + DBFields.FIELDS_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                                + DBFields.FIELDS_ACCOUNT + " TEXT, "
                                + DBFields.FIELDS_PASSWORD + " TEXT, "
                                + DBFields.FIELDS_NAME + " TEXT, "
                                + DBFields.FIELDS_PORTRAIT + " TEXT)");
                    }

                    @Override
                    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                };
            }
        }
        return dbHelper;
    }
}
