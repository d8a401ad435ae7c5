/*
 * Converts between JSON text, org.json objects, maps and beans, mostly catching parse errors and
 * returning empty or default values instead. Bean conversion creates objects through their
 * no-argument constructor. For BaseBean subclasses it hands the JSON text to init to fill the
 * fields, and other classes come back unfilled. List conversion parses a JSON array, which can
 * first be taken from a named field of an outer object.
 */
package com.peldetra.modulecommon.utils.json;

import android.text.TextUtils;

import com.peldetra.modulecommon.bean.BaseBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * json工具类
 */

public class OrgJsonUtil {

    /**
     * json串转 map形式数据
     */
    public static HashMap<String, Object> jsonStr2Map(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Invalid or null text is caught and yields an empty map; the result is shallow, with
            // nested objects and arrays left as JSONObject and JSONArray values.
            return jsonObject2Map(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new HashMap<>();
    }

    public static HashMap<String, Object> jsonObject2Map(JSONObject jsonObject) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<?> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next().toString();
            try {
                map.put(key, jsonObject.get(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Map形式的数据转jsonStr
     */
    public static String map2JsonStr(Map<String, Object> map) {
        return map2JsonObject(map).toString();
    }

    public static JSONObject map2JsonObject(Map<String, Object> map) {
        return new JSONObject(map);
    }

    /**
     * 获取json某项的string值，防止数据为null
     */
    public static String optString(JSONObject jsonObject, String keyName, String defValue) {
        if (jsonObject == null) {
            return defValue;
        }
        // optString renders JSON null as the text "null", so {"a":null}, {"a":"NULL"} and {"a":""}
        // all return defValue.
        String retValue = jsonObject.optString(keyName, defValue);
        if (TextUtils.isEmpty(retValue) || retValue.toLowerCase().equals("null")) {
            retValue = defValue;
        }
        return retValue;
    }

    public static String optString(JSONObject jsonObject, String keyName) {
        return optString(jsonObject, keyName, "");
    }

    public static String optString(String json, String keyName, String defValue) {
        if (TextUtils.isEmpty(json)) {
            return defValue;
        }
        try {
            return optString(new JSONObject(json), keyName, defValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    public static String optString(String json, String keyName) {
        return optString(json, keyName, "");
    }

    /******************* json转bean对象 ***********************/

    /**
     * json串转bean 例如：OrgJsonUtil.json2Bean(jsonSrc, Bean.class);
     *
     * @param <T> BaseBean
     */
    public static <T> T json2Bean(String jsonSrc, Class<T> typeOfSrc) throws Exception {
        // 防止json串空指针等异常导致数据实例化过程崩溃
        if (TextUtils.isEmpty(jsonSrc) || jsonSrc.toLowerCase().equals("null")) {
            // Empty or "null" input becomes "{}", so a BaseBean is initialised from an empty
            // object instead of failing to parse.
            jsonSrc = new JSONObject().toString();
        }
        // This first instance only decides the type; a BaseBean gets a second, initialised
        // instance, and any other class is returned blank.
        T t = typeOfSrc.newInstance();
        if (t instanceof BaseBean) {
            t = newInstance(typeOfSrc, jsonSrc);
        }
        return t;
    }

    public static <T> ArrayList<T> json2ListBean(String jsonSrc, Class<T> typeOfSrc, String key) throws Exception {
        if (!TextUtils.isEmpty(key)) {
            // With key "list", {"list":[1,2]} is reduced to the text [1,2]; a missing key throws
            // JSONException.
            jsonSrc = new JSONObject(jsonSrc).getString(key);
        }
        return json2ListBean(jsonSrc, typeOfSrc);
    }

    public static <T> ArrayList<T> json2ListBean(String jsonSrc, Class<T> typeOfSrc) throws Exception {
        ArrayList<T> models = new ArrayList<>();
        if (TextUtils.isEmpty(jsonSrc) || (typeOfSrc == null)) {
            return models;
        }
        JSONArray array = new JSONArray(jsonSrc);
        // One probe instance picks the branch for every element: String.class yields "" so each
        // element is read as text, BaseBean types are built from each element object, and any
        // other type leaves the list empty.
        T t = typeOfSrc.newInstance();
        for (int i = 0; i < array.length(); i++) {
            if (t instanceof String) {
                models.add((T) array.getString(i));
            } else if (t instanceof BaseBean) {
                T model = newInstance(typeOfSrc, array.getJSONObject(i).toString());
                models.add(model);
            }
        }
        return models;
    }

    /**
     * 泛型实例化封装
     */
    private static <T> T newInstance(Class<T> classType, String content) throws Exception {
        if (content == null) {
            return null;
        }
        T classf = classType.newInstance();
        if (classf instanceof BaseBean) {
            ((BaseBean) classf).init(content);
        }
        return classf;
    }

}
