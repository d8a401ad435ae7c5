/*
 * Persists key-value pairs in one private SharedPreferences file. String, Integer, Long, Float and
 * Boolean are stored natively, and any other Serializable value is stored as Base64 text of its
 * serialized bytes. get picks the reader from the type of defValue, so a read must pass a default
 * of the saved type, or null for serialized objects. Writes go through apply.
 */
package com.peldetra.modulecommon.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.configs.CommonConstant;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharedPreferences存取工具类(文件CommonConstant.SP_FILE_NAME)
 * <p>
 * String/Integer/Long/Float/Boolean按原类型保存，其他可序列化对象转成Base64串保存；
 * 取值时按默认值的类型读取，默认值为null时按对象读取
 */
public class PreferencesUtil {

    /**
     * Looks up the file on each call through the application singleton's context, so that
     * singleton must exist first.
     */
    private static SharedPreferences getSp() {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
        return context.getSharedPreferences(CommonConstant.SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，value为null时删除该key
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Values outside the five native types must be Serializable; e.g. a Double lands here
            // and comes back only through a null or non-primitive default.
            editor.putString(key, object2Str((Serializable) value));
        }
        // apply updates memory now and writes to disk in the background, so a get made right after
        // sees the new value.
        editor.apply();
    }

    /**
     * 读取数据，没有保存过时返回defValue
     */
    public static Object get(String key, Object defValue) {
        SharedPreferences sp = getSp();
        // An absent key returns defValue without reaching any type reader, including a null
        // default.
        if (!sp.contains(key)) {
            return defValue;
        }
        // The stored type must match defValue's type; reading an int key with a String default
        // throws ClassCastException from SharedPreferences.
        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        }
        // Object path: a failed decode or deserialization yields null, which falls back to
        // defValue.
        Object object = str2Object(sp.getString(key, ""));
        return object == null ? defValue : object;
    }

    private static String object2Str(Serializable object) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(object);
            oos.close();
            // NO_WRAP keeps the Base64 text on one line, matching the flag used when decoding.
            return Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil.e(e);
            // A serialization failure saves an empty string, which later decodes to no bytes,
            // fails to deserialize and so reads back as defValue.
            return "";
        }
    }

    private static Object str2Object(String str) {
        try {
            byte[] bytes = Base64.decode(str, Base64.NO_WRAP);
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object object = ois.readObject();
            ois.close();
            return object;
        } catch (Exception e) {
            LogUtil.e(e);
            return null;
        }
    }
}
