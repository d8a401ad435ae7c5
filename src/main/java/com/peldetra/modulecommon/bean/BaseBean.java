/*
 * Base for Serializable data beans that parse themselves from JSON text; subclasses read their
 * fields from the parsed object.
 */
package com.peldetra.modulecommon.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 数据bean基类，可序列化保存(PreferencesUtil)，由json串初始化(OrgJsonUtil)
 */
public abstract class BaseBean implements Serializable {

    /**
     * json串初始化，解析失败时按空对象初始化
     */
    public void init(String json) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable text falls back to an empty object, so subclasses must handle absent
            // keys.
            jsonObject = new JSONObject();
        }
        init(jsonObject);
    }

    /**
     * 子类中解析各字段
     */
    protected abstract void init(JSONObject jSon);
}
