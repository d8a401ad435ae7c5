/*
 * A marker bean whose init ignores the JSON it is given, so it holds no data.
 */
package com.fenriza.consumer.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

public class ComPlaintBean extends BaseBean {

    @Override
    protected void init(JSONObject jSon) {

    }
}
