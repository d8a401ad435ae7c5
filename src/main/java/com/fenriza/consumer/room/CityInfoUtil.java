/*
 * Keeps each user's chosen area and address per city in one SQLite table and reads back the newest
 * matching row. Every public method queues its work on one shared single-thread executor, so calls
 * run in the order they are made and none of them touch the database on the caller's thread. The
 * open helper is built lazily from the application context and shared by all calls. A lookup hands
 * its result, or null, to the listener on the worker thread. An insert writes the new row id back
 * into the passed bean, and later updates rely on that id.
 */
package com.fenriza.consumer.room;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 选定地址的本地数据库(SQLite). All reads and writes run one after another on a worker thread,
 * so a read after a save sees it; the lookup answers on that thread.
 */
public class CityInfoUtil {

    private static final String DB_NAME = "city_info.db";
    private static final String TABLE = "city_info";
    /**
     * A single worker for all calls: its first-in, first-out order is what lets a lookup queued
     * after an insert or update see that write.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Created on first use and kept for the life of the process; only the synchronized getDatabase
     * reads or sets it.
     */
    private static CityInfoDbHelper dbHelper;

    public interface ICityListener<T> {
        /**
         * @param data 查到的记录, 没有时为null
         */
        void getCitySuccess(T data);
    }

    /**
     * Synchronized so that two first calls cannot build two helpers; the application context keeps
     * the static helper from holding on to an activity.
     */
    private static synchronized SQLiteDatabase getDatabase(Context context) {
        if (dbHelper == null) {
            dbHelper = new CityInfoDbHelper(context.getApplicationContext());
        }
        // Opens or creates the file, running onCreate the first time; SQLiteOpenHelper hands back
        // the same open database on later calls.
        return dbHelper.getWritableDatabase();
    }

    /**
     * 查询用户在该城市保存的地址
     */
    public static void getCityByName(Context context, String cityCode, String userId, ICityListener<CityInfoBean> listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                CityInfoBean bean = null;
                // Ordering by id DESC with a limit of 1 picks the newest row when several rows
                // share a user and city, e.g. ids 3 and 7 give 7.
                Cursor cursor = getDatabase(context).query(TABLE, null, "cityCode = ? AND userId = ?",
                        new String[]{cityCode, userId}, null, null, "id DESC", "1");
                try {
                    // False when nothing matches, which leaves bean null for the listener.
                    if (cursor.moveToFirst()) {
                        bean = new CityInfoBean();
                        bean.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                        bean.setUserId(cursor.getString(cursor.getColumnIndexOrThrow("userId")));
                        bean.setCityCode(cursor.getString(cursor.getColumnIndexOrThrow("cityCode")));
                        bean.setAreaId(cursor.getInt(cursor.getColumnIndexOrThrow("areaId")));
                        bean.setRegionName(cursor.getString(cursor.getColumnIndexOrThrow("regionName")));
                        bean.setAddress(cursor.getString(cursor.getColumnIndexOrThrow("address")));
                    }
                } finally {
                    // Closing in finally releases the cursor even when getColumnIndexOrThrow
                    // throws for a missing column.
                    cursor.close();
                }
                // Runs on the executor thread, so a listener that touches views has to post back
                // to the main thread itself.
                if (listener != null) {
                    listener.getCitySuccess(bean);
                }
            }
        });
    }

    /**
     * 保存新记录, 保存后 bean 带上新的 id
     */
    public static void insertCityInfo(Context context, CityInfoBean bean) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // toValues leaves out id, so AUTOINCREMENT assigns a new one.
                long id = getDatabase(context).insert(TABLE, null, toValues(bean));
                // insert returns -1 on failure; the bean then keeps its old id, which is 0 for a
                // new record.
                if (id > 0) {
                    // The bean changes on the worker thread, so a caller that reads getId right
                    // after insertCityInfo returns may still see the old value.
                    bean.setId(id);
                }
            }
        });
    }

    /**
     * 更新已保存的记录(按 id)
     */
    public static void updateCityInfo(Context context, CityInfoBean bean) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Matches by id only. AUTOINCREMENT ids start at 1, so a bean whose id is still 0
                // matches no row and nothing changes.
                getDatabase(context).update(TABLE, toValues(bean), "id = ?", new String[]{String.valueOf(bean.getId())});
            }
        });
    }

    /**
     * Maps every column except id; insert and update share it so that both write the same set of
     * columns.
     */
    private static ContentValues toValues(CityInfoBean bean) {
        ContentValues values = new ContentValues();
        values.put("userId", bean.getUserId());
        values.put("cityCode", bean.getCityCode());
        values.put("areaId", bean.getAreaId());
        values.put("regionName", bean.getRegionName());
        values.put("address", bean.getAddress());
        return values;
    }

    private static class CityInfoDbHelper extends SQLiteOpenHelper {

        CityInfoDbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // These column names have to match the ones used by the query selection, the cursor
            // reads and toValues.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, userId TEXT, cityCode TEXT, "
                    + "areaId INTEGER, regionName TEXT, address TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
