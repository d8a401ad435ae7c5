/*
 * Holds the token handed to the identity-verification SDK; verifyToken starts as an empty string,
 * so getVerifyToken returns "" rather than null when no value was filled in.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulecommon.bean.BaseBean;

import org.json.JSONObject;

/**
 * 实人认证Token
 */
public class CloudAuthTokenBean extends BaseBean {

    /**
     * 交给实人认证SDK的认证token
     */
    private String verifyToken = "";

    @Override
    protected void init(JSONObject jSon) {
    }

    public String getVerifyToken() {
        return verifyToken;
    }
}
