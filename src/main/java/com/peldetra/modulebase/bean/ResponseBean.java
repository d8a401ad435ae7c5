/*
 * Parses the server's reply envelope into a status, a message and a payload, and checkSuccess
 * compares the status with the success code. All three are kept as text: the status is the
 * resp_code string and the payload the raw JSON text of datas, which callers parse themselves. A
 * fresh instance, and any input that is not valid JSON, reads as failed.
 */
package com.peldetra.modulebase.bean;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.R;
import com.peldetra.modulebase.configs.ConfigServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器返回数据的外层结构: {"resp_code": 0, "resp_msg": "操作成功", "datas": ...}
 */
public class ResponseBean {

    /**
     * 状态码 resp_code, 文本形式
     */
    private String status = ConfigServer.RESPONSE_STATUS_FAIL;
    /**
     * 提示信息 resp_msg
     */
    private String info = "";
    /**
     * 数据 datas: 对象或数组为json文本, 其它为其文本, 没有或为null时为""
     */
    private Object object = "";

    /**
     * Starts as failed with an empty message and payload until init or the three-argument
     * constructor fills it.
     */
    public ResponseBean() {
    }

    public ResponseBean(String status, String info, Object object) {
        this.status = status;
        this.info = info;
        this.object = object;
    }

    /**
     * 解析服务器返回的json; 不是json时按失败处理
     */
    public void init(String json) {
        // For {"resp_code":0,"resp_msg":"ok","datas":{"id":1}} this yields status "0", info "ok"
        // and object the text {"id":1}; a missing resp_code leaves the failure code.
        try {
            JSONObject jsonObject = new JSONObject(json);
            status = jsonObject.optString("resp_code", ConfigServer.RESPONSE_STATUS_FAIL);
            info = jsonObject.optString("resp_msg", "");
            // isNull covers both a missing key and an explicit JSON null, and both become "".
            object = jsonObject.isNull("datas") ? "" : jsonObject.optString("datas");
        } catch (JSONException e) {
            e.printStackTrace();
            // All three fields are reset because init may run on an instance that was filled
            // before; otherwise an earlier success would survive a bad reply.
            status = ConfigServer.RESPONSE_STATUS_FAIL;
            info = ModuleBaseApplication.getInstance().getAppContext().getString(R.string.exception_local_other_message);
            object = "";
        }
    }

    /**
     * 是否请求成功
     */
    public boolean checkSuccess() {
        // The constant is on the left, so this returns false instead of throwing when status was
        // set to null.
        return ConfigServer.RESPONSE_STATUS_SUCCESS.equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Object getObject() {
        return object;
    }
}
