/*
 * Reads and writes the user table named in DBFields through a DBHelper that each method gets from
 * DBHelperManage for the given password. Insert and update share one upsert path: find rows with
 * the same account, insert when none match, otherwise update them with all four fields. Select
 * logs every row by ascending id with the password masked, and is the only method that closes the
 * helper as well as its cursor. Delete removes rows by account.
 */
package com.peldetra.modulebase.database;

import com.peldetra.modulebase.bean.TestUserBean;
import com.peldetra.modulecommon.database.DBHelper;
import com.peldetra.modulecommon.utils.LogUtil;
import com.tencent.wcdb.Cursor;

/**
 * 功能:数据库操作方法封装工具类
 */
public class DBOperationUtil {

    /** 添加功能*/
    public static void insertTest(String password, TestUserBean bean) {

        // 拿到数据库操作类的实例
        DBHelper dbHelper = DBHelperManage.getDBHelper(password);

        // Columns and values are paired by position, so field and data must keep the same order;
        // id is not written here.
        String[] field = {DBFields.FIELDS_ACCOUNT, DBFields.FIELDS_PASSWORD, DBFields.FIELDS_NAME,
                DBFields.FIELDS_PORTRAIT};

        String[] data = {bean.getUserAccount(), bean.getPassword(), bean.getNickname(),
                bean.getPortrait()};

        //先查询用户是否已存在
        Cursor cursor = dbHelper.select(DBFields.TB_USER_INFO, new String[]{"*"}, DBFields.FIELDS_ACCOUNT + " =? ", new String[]{bean.getUserAccount()}, null, null, null, null);
        // A count of zero means no row has this account; if several rows match, all of them are
        // updated.
        if (cursor.getCount() <= 0) {
            //不存在 进行插入
            dbHelper.insert(true, DBFields.TB_USER_INFO, field, data);
        } else {
            dbHelper.update(true, DBFields.TB_USER_INFO, field, data, DBFields.FIELDS_ACCOUNT + " =? ", new String[]{bean.getUserAccount()});
        }
        // Only the cursor is closed here; the helper stays open, unlike in selectTest.
        cursor.close();
    }

    /** 更新功能*/
    public static void updateTest(String password, TestUserBean bean) {
        // 拿到数据库操作类的实例
        DBHelper dbHelper = DBHelperManage.getDBHelper(password);

        String[] field = {DBFields.FIELDS_ACCOUNT, DBFields.FIELDS_PASSWORD, DBFields.FIELDS_NAME,
                DBFields.FIELDS_PORTRAIT};

        String[] data = {bean.getUserAccount(), bean.getPassword(), bean.getNickname(),
                bean.getPortrait()};

        Cursor cursor = dbHelper.select(DBFields.TB_USER_INFO, new String[]{"*"}, DBFields.FIELDS_ACCOUNT +" =? ", new String[]{bean.getUserAccount()}, null, null, null, null);
        // Same upsert as insertTest, so calling either one on a new account creates the row.
        if (cursor.getCount() <= 0) {
            //不存在 进行插入
            dbHelper.insert(true, DBFields.TB_USER_INFO, field, data);
        } else {
            dbHelper.update(true, DBFields.TB_USER_INFO, field, data, DBFields.FIELDS_ACCOUNT + " =? ", new String[]{bean.getUserAccount()});
        }
        cursor.close();
    }

    /** 查询功能*/
    public static void selectTest(String password) {
        // 拿到数据库操作类的实例
        DBHelper dbHelper = DBHelperManage.getDBHelper(password);

        // 按id升序排列
        Cursor cursor = dbHelper.select(DBFields.TB_USER_INFO, new String[]{"*"},
                null, null,
                null, null, DBFields.FIELDS_ID + " asc", null);
        LogUtil.i(cursor.getCount() + "......");
        while (cursor.moveToNext()) {
            // getColumnIndex returns -1 for a missing column, so these reads need every named
            // column in the table.
            String userAccount = cursor.getString(cursor.getColumnIndex(DBFields.FIELDS_ACCOUNT));
            String nickname = cursor.getString(cursor.getColumnIndex(DBFields.FIELDS_NAME));
            String portrait = cursor.getString(cursor.getColumnIndex(DBFields.FIELDS_PORTRAIT));

            int rowid = cursor.getInt(cursor.getColumnIndex(DBFields.FIELDS_ID));

            // 密码不写入日志
            LogUtil.i(userAccount + "....." + "***" + "....." + nickname + "....." + portrait + "....." + rowid);
        }
        // 关闭数据库，释放资源
        cursor.close();
        dbHelper.close();
    }

    /** 删除功能*/
    public static void deleteTest(String password, TestUserBean bean) {

        // 拿到数据库操作类的实例
        DBHelper dbHelper = DBHelperManage.getDBHelper(password);

        dbHelper.delete(true, DBFields.TB_USER_INFO, DBFields.FIELDS_ACCOUNT + " = ?", new String[]{bean.getUserAccount()});
    }

}
