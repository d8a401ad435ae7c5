/*
 * Converts between JSON text and Java beans, lists, maps and Gson JsonObjects, all through one
 * shared static Gson instance. json2Bean and json2ListBean parse text into objects. bean2json and
 * listBean2json serialize objects and log the result. jsonStr2Map, map2JsonStr and map2JsonObject
 * go through HashMap. The optString overloads read one key as text with a fallback value: the
 * String forms parse first and delegate to the JsonObject form, and the two-argument forms pass ""
 * as the default.
 */
package com.peldetra.modulecommon.utils.json.gson;

import android.text.TextUtils;

import com.peldetra.modulecommon.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*==============================================
* 类描述： Gson工具类
* =============================================== */

public class GsonUtil {

    /**
     * Built once with NullStringTypeAdapter registered for String, so every conversion in this
     * class goes through that adapter.
     */
    private static Gson gson = new GsonBuilder().registerTypeAdapter(String.class, new NullStringTypeAdapter()).create();

    /**
     * json字符串转为单个bean对象
     *
     * @param jsonStr 待处理数据
     * @param cls     类实例
     * @return 返回bean对象
     */
    public static<T> T json2Bean(final String jsonStr, Class<T> cls) {
        // Null or empty text returns null without calling Gson; malformed text makes fromJson
        // throw, and that exception is not caught here.
        if (TextUtils.isEmpty(jsonStr))
            return null;
        T t = null;
        if (gson != null)
            t = gson.fromJson(jsonStr, cls);
        return t;
    }


    /**
     * json字符串转为为List集合
     *
     * @param jsonStr      json字符串
     * @param T            类实例
     * @param jsonKey 键值的json key值，如data对应的data
     * @return 返回待处理列表
     */
    public static<T> ArrayList<T> json2ListBean(final String jsonStr, Class<T> T, String jsonKey) {
        // Created before any parsing, so empty input and any exception caught below both return
        // this empty list.
        ArrayList<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(jsonStr))
            return list;
        try {
            JsonParser parser = new JsonParser();
            JsonObject jsonObject;
            JsonArray jsonArray;
            String mJsonStr = jsonStr;
            // With a key, the text must be an object holding an array under that key:
            // {"data":[{...}]} with jsonKey "data" yields the text [{...}]. A missing key makes
            // get return null, and the resulting exception is caught below. Without a key, the
            // whole text must already be an array.
            if (!TextUtils.isEmpty(jsonKey)) {
                jsonObject = parser.parse(jsonStr).getAsJsonObject();
                jsonArray = jsonObject.get(jsonKey).getAsJsonArray();
                mJsonStr = jsonArray.toString();
            }
            if (gson != null) {
                // Class<T> cannot express List<T>, so the type is built at runtime; the ArrayList
                // assignment relies on Gson building an ArrayList for a raw List type.
                Type type = new ParameterizedTypeImpl(T);
                list = gson.fromJson(mJsonStr, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 表示 List<元素类型> 的参数化类型
     */
    private static class ParameterizedTypeImpl implements ParameterizedType {
        /**
         * 实际类型
         */
        Class clazz;

        /**
         * Holds the element class reported as the single type argument.
         */
        ParameterizedTypeImpl(Class clz) {
            clazz = clz;
        }

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{clazz};
        }

        @Override
        public Type getRawType() {
            // The raw type is List, so Gson applies its collection handling to the element class.
            return List.class;
        }

        @Override
        public Type getOwnerType() {
            // List is a top-level type, so it has no owner.
            return null;
        }
    }




    /**
     * 将bean对象转为json
     *
     * @param bean 要转化的对象
     * @return 返回json字符串
     */
    public static<T> String bean2json(T bean) {
        // bean must be non-null, because its class name labels the log entry written after
        // serialization.
        String bean2json = gson.toJson(bean);
        LogUtil.json("bean2json===>"+bean.getClass().getName(), bean2json);
        return bean2json;
    }

    /**
     * 将List对象转为json
     *
     * @param beanList 要转化的对象
     * @return 返回json字符串
     */
    public static <T> String listBean2json(ArrayList<T> beanList) {
        String json = "";
        try {
            json = gson.toJson(beanList);
            // The JSON is computed before the log call. An empty list gives "[]", then get(0)
            // throws, the exception is caught and "[]" is still returned, just unlogged.
            LogUtil.json("listBean2json===>"+beanList.get(0).getClass().getName(), json);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Json字符串转为map
     * @param json
     * @return
     */
    public static HashMap<String, Object> jsonStr2Map(String json) {
        HashMap<String, Object> obj = new HashMap<>();
        // Gson parses an untyped Map with numbers as Double, so {"n":1} comes back as 1.0. Null or
        // empty text gives a null map and therefore an empty HashMap.
        Map tempMap = gson.fromJson(json, Map.class);
        if (tempMap != null)
            obj.putAll(tempMap);
        return obj;
    }


    /**
     *  HashMap<String, Object> 转为json 字符串
     * @param obj
     * @return
     */
    public static String map2JsonStr(HashMap<String, Object> obj) {
        String jsonStr = gson.toJson(obj);
        return jsonStr;
    }

    /**
     *  HashMap<String, Object> 转为jsonObject
     * @param obj
     * @return
     */
    public static JsonObject map2JsonObject(HashMap<String, Object> obj) {
        JsonParser parser = new JsonParser();
        // Round-trips through text, so values are re-parsed into Gson elements rather than kept as
        // the original Java objects.
        JsonObject jsonObject = parser.parse(map2JsonStr(obj)).getAsJsonObject();
        return jsonObject;
    }


    /**
     * Arrays and objects come back as their JSON text, and primitives come back through
     * getAsString.
     */
    public static String optString(JsonObject jsonObject, String key, String defaultValue) {
        if (jsonObject == null)
            return defaultValue;
        JsonElement jsonElement = jsonObject.get(key);

        // A missing key and an explicit JSON null both yield the default.
        if (jsonElement == null || jsonElement.isJsonNull())
            return defaultValue;
        String value = "";

        if (jsonElement.isJsonArray()) {
            LogUtil.i("isJsonArray");
            value = jsonElement.getAsJsonArray().toString();

        } else if (jsonElement.isJsonObject()) {
            LogUtil.i("isJsonObject");

            value = jsonElement.getAsJsonObject().toString();

        } else if (jsonElement.isJsonPrimitive()) {
            LogUtil.i("isJsonPrimitive");

            value = jsonElement.getAsString();
        }

        // The empty string and the text "null" in any case also fall back. For example,
        // {"a":"NULL"} with key "a" returns defaultValue.
        if (TextUtils.isEmpty(value) || value.toLowerCase().equals("null")) {
            value = defaultValue;
        }
        return value;
    }

    public static String optString(JsonObject jsonObject, String key) {
        return optString(jsonObject, key, "");
    }

    public static String optString(String json, String key, String defaultValue) {
        if (TextUtils.isEmpty(json))
            return defaultValue;

        JsonParser parser = new JsonParser();
        // The text must be a JSON object; arrays, primitives or malformed text throw here and are
        // not caught.
        JsonObject jsonObject = parser.parse(json).getAsJsonObject();
        return optString(jsonObject, key, defaultValue);
    }

    public static String optString(String json, String key) {
        return optString(json, key, "");
    }

}
