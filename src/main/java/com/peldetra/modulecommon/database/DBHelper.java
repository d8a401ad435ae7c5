/*
 * Base helper for an encrypted WCDB database that gives subclasses generic query, insert, update
 * and delete calls, while table creation and upgrades stay with the subclass. Writes build
 * ContentValues from parallel column and value arrays. Each write can run alone or inside its own
 * transaction, which commits only when the statement returns normally. The database is opened
 * lazily by the first select or write made through the helper.
 */
package com.peldetra.modulecommon.database;

import android.content.ContentValues;
import android.content.Context;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;

/**
 * 加密数据库(WCDB)操作类：封装增删改查，建表由子类在onCreate/onUpgrade中完成
 * <p>
 * 字段数组与数据数组按下标一一对应；isTransaction为true时在事务中执行
 */
public abstract class DBHelper extends SQLiteOpenHelper {

    /**
     * @param name     数据库文件名
     * @param password 数据库密码
     * @param version  数据库版本
     */
    public DBHelper(Context context, String name, String password, int version) {
        // The password bytes use the platform default charset, so the same text must give the same
        // bytes wherever the file is reopened; a null password fails here.
        super(context, name, password.getBytes(), null, version, null);
    }

    /**
     * 查询
     */
    public Cursor select(String table, String[] columns, String selection, String[] selectionArgs,
                         String groupBy, String having, String orderBy, String limit) {
        // The caller owns the returned cursor and must close it; a null argument leaves its clause
        // out.
        return getReadableDatabase().query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
    }

    /**
     * 插入一行
     *
     * @return 新行的id，失败为-1
     */
    public long insert(boolean isTransaction, String table, String[] fields, String[] data) {
        SQLiteDatabase db = getWritableDatabase();
        // With isTransaction false the statement runs directly; with true it is wrapped, so a
        // thrown exception rolls it back.
        if (isTransaction) {
            db.beginTransaction();
        }
        try {
            // A failed insert yields -1 instead of an exception, and the method returns that id as
            // it is.
            long id = db.insert(table, null, toValues(fields, data));
            if (isTransaction) {
                db.setTransactionSuccessful();
            }
            return id;
        } finally {
            // endTransaction in finally commits only if setTransactionSuccessful ran; an exception
            // skips that call, so the work is rolled back and the exception still propagates.
            if (isTransaction) {
                db.endTransaction();
            }
        }
    }

    /**
     * 更新
     *
     * @return 更新的行数
     */
    public int update(boolean isTransaction, String table, String[] fields, String[] data,
                      String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        if (isTransaction) {
            db.beginTransaction();
        }
        try {
            // whereClause placeholders are bound from whereArgs in order; a null whereClause
            // updates every row.
            int count = db.update(table, toValues(fields, data), whereClause, whereArgs);
            if (isTransaction) {
                db.setTransactionSuccessful();
            }
            return count;
        } finally {
            if (isTransaction) {
                db.endTransaction();
            }
        }
    }

    /**
     * 删除
     *
     * @return 删除的行数
     */
    public int delete(boolean isTransaction, String table, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = getWritableDatabase();
        if (isTransaction) {
            db.beginTransaction();
        }
        try {
            // A null whereClause deletes every row, and the returned count covers them all.
            int count = db.delete(table, whereClause, whereArgs);
            if (isTransaction) {
                db.setTransactionSuccessful();
            }
            return count;
        } finally {
            if (isTransaction) {
                db.endTransaction();
            }
        }
    }

    /**
     * Pairs fields[i] with data[i]; data needs at least as many entries as fields, and every value
     * is stored as text, e.g. fields {title, count} with data {x, 3} give title=x and count="3".
     */
    private ContentValues toValues(String[] fields, String[] data) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < fields.length; i++) {
            values.put(fields[i], data[i]);
        }
        return values;
    }
}
