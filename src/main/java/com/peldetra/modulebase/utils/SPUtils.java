/*
 * Stores and reads values in the private preferences file "config". Single primitives and strings
 * are stored directly, lists as Gson JSON, and Java-serialized objects as Base64 strings. Each put
 * and get pair meets only through the same key in that file. setMap and getSettingNote differ:
 * they use the key as the name of a separate preferences file. Every write calls commit, so the
 * value is written synchronously before the method returns. SceneList2String and String2SceneList
 * convert a string list to and from Base64 text without touching preferences.
 */
package com.peldetra.modulebase.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SPUtils {

    /**
     * Name of the preferences file used by every method except setMap and getSettingNote.
     */
    private static final String CONFIG = "config";

    public static void putInteger(Context context, String key, int value){
        // A null context skips the write silently; the other primitive setters behave the same
        // way.
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).commit();
    }

    public static void putString(Context context, String key, String value){
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putString(key, value).commit();
    }

    public static void putFloat(Context context, String key, float value){
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putFloat(key, value).commit();
    }

    public static void putBoolean(Context context, String key, boolean value){
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        sp.edit().putBoolean(key, value).commit();
    }

    public static Integer getInteger(Context context, String key, int defValue){
        // With no context the result is 0, not defValue. The other getters likewise return 0, ""
        // or false.
        if(context == null) {
            return 0;
        }

        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static String getString(Context context, String key, String defValue){
        if(context == null) {
            return "";
        }

        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue){
        if(context == null) {
            return 0;
        }

        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }

    public static Boolean getBoolean(Context context, String key, boolean defValue){
        if(context == null) {
            return false;
        }

        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static <T> void  putDataList(Context context, String tag, List<T> datalist){
        // A null or empty list writes nothing, so any list stored earlier under the same tag stays
        // in place.
        if (datalist==null || datalist.size() <=0){
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // For example, a List<String> holding "a" and "b" is stored as the text ["a","b"].
        String strJson = gson.toJson(datalist);
        sp.edit().putString(tag, strJson).commit();

    }

    public static <T> List<T>  getDataList(Context context, String tag, Class<T> clazz){
        List<T> datalist=new ArrayList<>();
        SharedPreferences sp = context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
        // A missing tag yields an empty list rather than null.
        String strJson = sp.getString(tag, null);
        if (strJson == null){
            return datalist;
        }

        Gson gson = new Gson();
        // The element class is passed in because type erasure would leave List<T> without it.
        datalist = gson.fromJson(strJson, TypeToken.getParameterized(List.class, clazz).getType());
        return datalist;
    }

    public static String SceneList2String(List<String> SceneList) {
        String SceneListString = "";
        // 使用ByteArrayOutputStream实现对象的序列化
        ByteArrayOutputStream byteArrayOutputStream;
        ObjectOutputStream objectOutputStream = null;
        try {
            // A null list gives the empty string. A serialization failure is printed and also
            // leaves the empty string. Base64.DEFAULT wraps the text with line breaks, which the
            // decoder in String2SceneList accepts.
            if (SceneList != null) {
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                // 存放到ObjectOutputStream中
                objectOutputStream.writeObject(SceneList);
                // 将对象转换为byte数组
                byte[] bytes = byteArrayOutputStream.toByteArray();
                // 将Object对象转换成byte数组，并将其进行base64编码
                SceneListString = new String(Base64.encode(bytes, Base64.DEFAULT));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (objectOutputStream != null)
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

        return SceneListString;
    }

    public static  List<String> String2SceneList(String SceneListString) {
        List<String> SceneList = null;

        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // A null string gives null. Corrupt data and an unknown class give null too, since
            // each of those exceptions is caught and printed.
            if (SceneListString != null) {
                // 对Base64格式的字符串进行解码
                byte[] bytes = Base64.decode(SceneListString.getBytes(),
                        Base64.DEFAULT);
                // 使用ByteArrayInputStream对解码后的字节数组进行包装
                byteArrayInputStream = new ByteArrayInputStream(bytes);
                // 实现对对象的反序列化
                objectInputStream = new ObjectInputStream(byteArrayInputStream);
                Object object = objectInputStream.readObject();
                // The cast is unchecked: any serialized list is accepted here, and a wrong element
                // type only shows up when an element is used.
                SceneList = (List<String>) object;

            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (objectInputStream != null)
                    objectInputStream.close();
                if (byteArrayInputStream != null)
                    byteArrayInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return SceneList;
    }

    /**
     * Writes each entry into the preferences file named by key, keeping other entries already in
     * that file. Every value must be a String, because it is cast before storing.
     */
    public static void setMap(Context context, String key, Map<String,Object> map) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(key, Context.MODE_PRIVATE).edit();
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> entry = (Map.Entry<String, Object>) it.next();
            editor.putString(entry.getKey(), (String) entry.getValue());
        }
        editor.commit();
    }

    /**
     * Reads one value written by setMap: key names the file and dataName the entry. Returns null
     * when the entry is missing.
     */
    public static String getSettingNote(Context context, String key, String dataName){
        SharedPreferences sp = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        return sp.getString(dataName, null);
    }


    /**
     * Uses the application context, so no Context argument is needed. The object must be
     * Serializable. Otherwise writeObject throws NotSerializableException, an IOException, which
     * is printed, and nothing is stored.
     */
    public static <T> void saveBean2Sp(String keyName, T t) {

        SharedPreferences preferences = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);

        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(t);
            byte[] bytes = bos.toByteArray();
            String ObjStr = Base64.encodeToString(bytes, Base64.DEFAULT);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(keyName, ObjStr);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.flush();
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The caller picks T and the cast is unchecked, so a mismatch fails later at the caller's use
     * of the result.
     */
    public static <T> T getBeanFromSp(String keyNme) {
        SharedPreferences preferences = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext().getSharedPreferences(CONFIG, Context.MODE_PRIVATE);

        ObjectInputStream ois = null;
        T b = null;
        // A missing key decodes to an empty array. The ObjectInputStream constructor then throws
        // an EOFException, which is caught below, and null is returned.
        byte[] base64 = Base64.decode(preferences.getString(keyNme, ""), Base64.DEFAULT);
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(base64);
            ois = new ObjectInputStream(bis);
            b = (T) ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ois != null) ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return b;
    }

}
