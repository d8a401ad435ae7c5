/*
 * Collects request params through chained setParam calls; build returns that same map, so a later
 * setParam call still changes it.
 */
package com.peldetra.modulecommon.utils.http;

import java.util.HashMap;

/**
 * 网络请求参数构建
 */

public class ParamsBuild {

    private HashMap<String, Object> params;

    public ParamsBuild() {
        params = new HashMap<>();
    }

    public ParamsBuild setParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public HashMap<String, Object> build() {
        return params;
    }

}
