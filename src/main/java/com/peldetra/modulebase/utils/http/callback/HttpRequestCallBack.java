/*
 * Turns a raw HTTP response string or a request failure into one of two callbacks: onSuccess with
 * parsed data, or onFail with a status code and message. onResponse builds a ResponseBean from the
 * text, then either hands it to jsonParse or reports failure. jsonParse can unwrap one key and
 * converts the JSON according to the configured class. onFailure maps the throwable through
 * getErrorMsg. Along the way, broadcasts sent through the application context announce success,
 * token expiry, lost network or timeouts.
 */
package com.peldetra.modulebase.utils.http.callback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.R;
import com.peldetra.modulebase.bean.ResponseBean;
import com.peldetra.modulebase.configs.BroadcastFilters;
import com.peldetra.modulecommon.configs.CommonConstant;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.NetWorkUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;
import com.peldetra.modulecommon.utils.json.gson.GsonUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

/**
 * 抽象网络返回
 */
public abstract class HttpRequestCallBack extends BaseRequestCallBack {

    /**
     * Target type for parsing; the default String.class, like null, leaves the payload as the raw
     * JSON string.
     */
    private Class cls = String.class;
    private boolean isArray = false;
    /**
     * Key whose value is pulled out of the payload before parsing; empty means the whole payload
     * is used.
     */
    private String listKeyName = "";

    public HttpRequestCallBack() {
    }

    public HttpRequestCallBack(Class cls) {
        this.cls = cls;
    }

    public HttpRequestCallBack(Class cls, String listKeyName) {
        this.cls = cls;
        this.listKeyName = listKeyName;
    }

    public HttpRequestCallBack(Class cls, boolean isArray) {
        this.cls = cls;
        this.isArray = isArray;
    }

    public HttpRequestCallBack(Class cls, boolean isArray,String listKeyName) {
        this.cls = cls;
        this.isArray = isArray;
        this.listKeyName = listKeyName;
    }

    public HttpRequestCallBack(String listKeyName) {
        this.listKeyName = listKeyName;
    }

    @Override
    public void onResponse(String data) {
        // 电影数据可以拦截
        if (data.contains("doubanio")) {
            jsonParse(new ResponseBean("0", "操作成功", data));
            return;
        }
        Context mContext = ModuleBaseApplication.getInstance().getAppContext().getApplicationContext();
        ResponseBean resultBean;
        // Exact matches against these two resource strings turn plain-text messages into a
        // synthetic failure (99999) or success (0) with an empty payload.
        if (mContext.getString(R.string.service_update_hint_download_error).equals(data)) {
            resultBean = new ResponseBean("99999", data, "");
        } else if (mContext.getString(R.string.service_update_hint_download_finish).equals(data)) {
            resultBean = new ResponseBean("0", data, "");
        } else {
            resultBean = new ResponseBean();
            // Empty or null text cannot be parsed, so it becomes a 99999 failure carrying the
            // generic local error message.
            if (!TextUtils.isEmpty(data)) {
                resultBean.init(data);
            } else {
                resultBean.setInfo(mContext.getString(R.string.exception_local_other_message));
                resultBean.setStatus("99999");
            }
        }

        if (resultBean.checkSuccess()) {
            jsonParse(resultBean);
        } else {
            // Status 99888 marks an expired token: the expiry broadcast goes out first, and onFail
            // is still called afterwards with the same status.
            final boolean isToken = resultBean.getStatus().equals("99888");
            if (isToken) {
                // Token 过期
                Intent intent = new Intent();
                LogUtil.e("Token 失效 1 ");
                intent.setAction(BroadcastFilters.ACTION_TOKEN_EXPIRED);
                mContext.sendBroadcast(intent);
            }
            onFail(resultBean.getStatus(), resultBean.getInfo());
        }
    }

    private void jsonParse(ResponseBean resultBean) {
        // With listKeyName set to e.g. "list", a payload {"list":[...]} is reduced to the array
        // text, or to an empty string if the key is absent.
        String result = (String) resultBean.getObject();
        if (!TextUtils.isEmpty(listKeyName)) {
            result = OrgJsonUtil.optString(result, listKeyName, "");
        }
        Object data = result;
        // A null cls or String.class leaves data as that string; isArray is checked before the
        // single-object branch.
        if (cls != null) {
            if (isArray) {
                data = GsonUtil.json2ListBean(result, cls, "");
            } else if (cls != String.class) {
                data = GsonUtil.json2Bean(result, cls);
            }
        }
        Context mContext = ModuleBaseApplication.getInstance().getAppContext().getApplicationContext();
        // The network-ok broadcast is sent before onSuccess runs.
        Intent intent = new Intent();
        intent.setAction(CommonConstant.ACTION_NETWORK);
        mContext.sendBroadcast(intent);
        onSuccess(data, resultBean.getInfo());
    }

    @Override
    public void onFailure(Throwable t) {
        ResponseBean resultBean = getErrorMsg(t);
        onFail(resultBean.getStatus(), resultBean.getInfo());
    }

    /**
     * 获取错误描述
     */
    public static ResponseBean getErrorMsg(Throwable t) {
        t.printStackTrace();
        Context mContext = ModuleBaseApplication.getInstance().getAppContext().getApplicationContext();
        // Connectivity is checked before the exception type, so a timeout while offline is
        // reported with the no-network code, not the timeout code.
        if (!NetWorkUtil.isNetworkAvailable()) {
            // 网络中断
            Intent intent = new Intent();
            intent.setAction(CommonConstant.ACTION_NO_NETWORK);
            mContext.sendBroadcast(intent);
            return new ResponseBean(mContext.getString(R.string.exception_net_work_io_code), mContext.getString(R.string.exception_net_work_io_message), "");
        }
        if (t instanceof SocketTimeoutException || t instanceof TimeoutException || t instanceof ConnectException) {
            // 网络请求超时
            Intent intent = new Intent();
            intent.setAction(CommonConstant.ACTION_REQUEST_TIME_OUT);
            mContext.sendBroadcast(intent);
            return new ResponseBean(mContext.getString(R.string.exception_net_work_time_out_code), mContext.getString(R.string.exception_net_work_time_out_message), "");
        }
        // 其他情况
        Intent intent = new Intent();
        intent.setAction(CommonConstant.ACTION_REQUEST_TIME_OUT);
        mContext.sendBroadcast(intent);
        t.fillInStackTrace();
        return new ResponseBean(mContext.getString(R.string.exception_local_other_code), mContext.getString(R.string.exception_local_other_message), "");
    }

    public abstract void onFail(String status, String info);

    public abstract void onSuccess(Object data, String info);
}
