package com.peldetra.modulebase.utils.http;

import android.text.TextUtils;

import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.SystemUtil;
import com.peldetra.modulecommon.utils.http.BaseHttpUtil;
import com.peldetra.modulecommon.utils.http.HttpOkUtil;
import com.peldetra.modulecommon.utils.http.HttpRetrofitUtil;
import com.peldetra.modulecommon.utils.http.HttpUtil;
import com.peldetra.modulecommon.utils.http.ParamsBuild;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;

import java.io.File;
import java.util.HashMap;

/**
 * Description: 网络请求工具实例维护生成类
 */
public class RequestUtil {

    /**
     * retrofit请求类型
     */
    public static final String TYPE_RETROFIT = "1";
    /**
     * okhttp请求类型
     */
    public static final String TYPE_OK_HTTP = "2";

    /**
     * apache请求类型
     */
    public static final String TYPE_APACHE = "3";

    /**
     * Fixes which backend getInstance picks; it is read only once, when the singleton is first
     * created.
     */
    private String type = TYPE_OK_HTTP;

    /**
     * Lazily created singleton without synchronization; concurrent first calls from several
     * threads can each create an instance.
     */
    private static RequestUtil requestUtil;

    // 网络请求工具实例
    private static BaseHttpUtil httpUtil;

    /**
     * Chooses the BaseHttpUtil backend for the selected type, with the Apache-based HttpUtil used
     * for any unknown type; httpUtil stays null until this has run.
     */
    public static RequestUtil getInstance() {
        if (null == requestUtil) {
            requestUtil = new RequestUtil();
            if (requestUtil.type.equals(TYPE_RETROFIT)) {
                // 当前网络请求用retrofit
                httpUtil = HttpRetrofitUtil.getInstance();
            } else if (requestUtil.type.equals(TYPE_OK_HTTP)) {
                // 当前网络请求用okhttp
                httpUtil = HttpOkUtil.getInstance();
            } else if (requestUtil.type.equals(TYPE_APACHE)) {
                // 当前网络请求用apache
                httpUtil = HttpUtil.getInstance();
            } else {
                // 当前网络请求用apache
                httpUtil = HttpUtil.getInstance();
            }
        }
        return requestUtil;
    }

    /**
     * 获取http请求参数bundler
     *
     * @return 请求参数bundler
     */
    public static ParamsBuild getParamsBuild() {
        // The no-method variant delegates with null, so no "method" parameter is added.
        return getParamsBuild(null);
    }

    /**
     * 获取http请求参数bundler, 并加入请求方法名
     *
     * @param method 请求方法名
     * @return 请求参数bundler
     */
    public static ParamsBuild getParamsBuild(String method) {
        ParamsBuild paramsBuild = new ParamsBuild();
        // The method parameter is set only when it is not empty, so null and "" both yield a
        // builder with no parameters.
        if (!TextUtils.isEmpty(method)) {
            paramsBuild.setParam("method", method);
        }
        return paramsBuild;
    }

    /**
     * 获取http请求头字段
     *
     * @param url 请求url地址
     * @return 请求头字段
     */
    public static HashMap<String, String> getHeaders(String url) {
        // A new map is returned on every call, so callers may change it without affecting other
        // requests.
        HashMap<String, String> headers = new HashMap<>();
        // The token is read before the branches, but only the default branch and the log line use
        // it.
        final String accessToken = ModuleBaseApplication.getInstance().getToken();

        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("Accept", "application/json");
        headers.put("app-type", "2");
        headers.put("version-type", "1");
        headers.put("version-code", SystemUtil.getAppVersionCode() + "");
        // Endpoints are matched by substring of the url, and the order matters: a url matching
        // METHOD_LOGIN gets client headers even if it also matches the SMS, mobile or WeChat-login
        // paths.
        if (url.contains(ConfigServer.METHOD_LOGIN)) {
            headers.put("client_id", "app");
            headers.put("client_secret", "app");
        } else if (url.contains(ConfigServer.METHOD_SMS) || url.contains(ConfigServer.METHOD_MOBILE) || url.contains(ConfigServer.METHOD_LOGIN_WX)) {
            headers.put("Authorization", "Basic YOUR_BASIC_AUTH");
        } else {
            // With no stored token the request goes out with no Authorization header at all.
            if (!TextUtils.isEmpty(accessToken)) {
                headers.put("Authorization", "bearer " + accessToken);
            }
        }
        // The log only shows whether a token exists; its value is masked.
        LogUtil.e("accessToken =  bearer " + (TextUtils.isEmpty(accessToken) ? "" : "***"));
        return headers;
    }

    /**
     * post请求
     *
     * @param params   请求参数集合
     * @param callBack 请求回调接口
     */
    public void post(String url, HashMap<String, Object> params, BaseRequestCallBack callBack) {
        // This overload and the others without headers build them from getHeaders(url), which
        // needs a non-null url because it calls url.contains.
        post(url, params, getHeaders(url), callBack);
    }

    /**
     * post json 请求
     *
     * @param params   请求参数集合
     * @param callBack 请求回调接口
     */
    public void postJson(String url, HashMap<String, Object> params, BaseRequestCallBack callBack) {
        postJson(url, params, getHeaders(url), callBack);
    }

    /**
     * get请求
     *
     * @param params   请求参数集合
     * @param callBack 请求回调接口
     */
    public void get(String url, HashMap<String, Object> params, BaseRequestCallBack callBack) {
        get(url, params, getHeaders(url), callBack);
    }

    /**
     * 上传文件
     *
     * @param params           请求参数集合
     * @param files            上传文件集合
     * @param fileUploadInface 上传文件回调
     * @param callBack         请求回调接口
     */
    public void upLoadFile(String url, HashMap<String, Object> params, HashMap<String, File> files,
                           OnFileLoadCallBack fileUploadInface, BaseRequestCallBack callBack) {
        upLoadFile(url, params, files, getHeaders(url), fileUploadInface, callBack);
    }

    /**
     * 上传文件
     *
     * @param params   请求参数集合
     * @param files    上传文件集合
     * @param callBack 请求回调接口
     */
    public void upLoadFileBase64(String url, HashMap<String, Object> params, HashMap<String, File> files,
                                 BaseRequestCallBack callBack) {
        upLoadFileBase64(url, params, files, getHeaders(url), callBack);
    }

    /**
     * 下载文件
     *
     * @param fileUrl      下载文件的地址
     * @param downLoadCallable 下载回调接口
     * @param callBack         请求回调接口
     */
    public void downLoadFile(String fileUrl, OnFileLoadCallBack downLoadCallable, BaseRequestCallBack callBack) {
        // Calls httpUtil directly, so getInstance must have been called first or httpUtil is still
        // null.
        httpUtil.downLoadFile(fileUrl, getHeaders(fileUrl), downLoadCallable, callBack);
    }

    /**
     * post请求
     *
     * @param params   请求参数集合
     * @param headers  请求头
     * @param callBack 请求回调接口
     */
    public void post(String url, HashMap<String, Object> params, HashMap<String, String> headers,
                     BaseRequestCallBack callBack) {
        // The overloads that take headers pass them through unchanged, so any authorization a
        // caller leaves out is not added back.
        httpUtil.post(url, params, headers, callBack);
    }

    /**
     * post json 请求
     *
     * @param params   请求参数集合
     * @param headers  请求头
     * @param callBack 请求回调接口
     */
    public void postJson(String url, HashMap<String, Object> params, HashMap<String, String> headers,
                         BaseRequestCallBack callBack) {
        httpUtil.postJson(url, params, headers, callBack);
    }

    /**
     * get请求
     *
     * @param params   请求参数集合
     * @param headers  请求头
     * @param callBack 请求回调接口
     */
    public void get(String url, HashMap<String, Object> params, HashMap<String, String> headers,
                    BaseRequestCallBack callBack) {
        httpUtil.get(url, params, headers, callBack);
    }

    /**
     * 上传文件（开启子线程上传）
     *
     * @param params           请求参数集合
     * @param files            上传文件集合
     * @param headers          请求头
     * @param fileUploadInface 上传回调接口
     * @param callBack         请求回调接口
     */
    public void upLoadFile(String url, HashMap<String, Object> params, HashMap<String, File> files,
                           HashMap<String, String> headers, OnFileLoadCallBack fileUploadInface,
                           BaseRequestCallBack callBack) {
        httpUtil.upLoadFile(url, params, files, headers, fileUploadInface, callBack);
    }

    /**
     * 上传文件
     *
     * @param params   请求参数集合
     * @param files    上传文件集合
     * @param headers  请求头
     * @param callBack 请求回调接口
     */
    public void upLoadFileBase64(String url, HashMap<String, Object> params, HashMap<String, File> files,
                                 HashMap<String, String> headers, BaseRequestCallBack callBack) {
        httpUtil.upLoadFileBase64(url, params, files, headers, callBack);
    }

    /**
     * 下载文件
     *
     * @param fileUrl      下载文件的地址
     * @param headers          请求头
     * @param downLoadCallable 下载回调接口
     * @param callBack         请求回调接口
     */
    public void downLoadFile(String fileUrl, HashMap<String, String> headers, OnFileLoadCallBack downLoadCallable,
                             BaseRequestCallBack callBack) {
        httpUtil.downLoadFile(fileUrl, headers, downLoadCallable, callBack);
    }
}
