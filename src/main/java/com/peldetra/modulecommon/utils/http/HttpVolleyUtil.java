/*
 * Sends HTTP requests through one lazily created Volley queue, held by a lazily created shared
 * instance. It covers the base class's form POST, JSON POST and GET calls, plus a base64 file
 * upload built on form POST. Each request takes a tag from getTag. Its success and error listeners
 * both remove that tag from the request manager, then pass the body string to successCallBack or
 * the VolleyError to failCallBack. Params travel as form fields, a JSON body or URL query
 * parameters depending on the method, and headers come from the caller's map.
 */
package com.peldetra.modulecommon.utils.http;

import android.net.Uri;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.RequestManagerUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * volley封装
 */

public class HttpVolleyUtil extends BaseHttpUtil {

    private static HttpVolleyUtil httpUtil = null;

    private RequestQueue queue;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards, so
     * every caller goes through one request queue.
     */
    public static HttpVolleyUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new HttpVolleyUtil();
        }
        return httpUtil;
    }

    /**
     * Builds the Volley queue from the application context on first use; Volley.newRequestQueue
     * also starts its dispatcher threads, and every request of this instance goes into this one
     * queue.
     */
    private RequestQueue getRequestQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(ModuleCommonApplication.getInstance().getAppContext());
        }
        return queue;
    }

    @Override
    public void post(final String path, final HashMap<String, Object> params, final HashMap<String, String> headers, final BaseRequestCallBack baseRequestCallBack) {
        // The tag comes from the base class and is used here only to remove this request from the
        // request manager once Volley answers.
        final String tag = getTag();
        final StringRequest request = new StringRequest(
                Request.Method.POST, path,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley delivers this on the main thread by default; the raw body is
                        // logged under the URL, the tag cleared, and the body string passed to
                        // successCallBack.
                        LogUtil.json(path, response);
                        RequestManagerUtil.getRequestManager().remove(tag);
                        successCallBack(response, baseRequestCallBack);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                RequestManagerUtil.getRequestManager().remove(tag);
                // A failure also clears the tag first, so the request manager does not keep it
                // whichever way the request ends.
                failCallBack(error, baseRequestCallBack);
                LogUtil.e(error.getMessage());
            }
        }) {
            // Every param value is converted to its String form (Integer, Boolean and so on
            // included); a null params map throws NullPointerException.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                for (String key : params.keySet()) {
                    String val = params.get(key) == null ? null : String.valueOf(params.get(key));
                    map.put(key, val);
                }
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                for (String key : headers.keySet()) {
                    String val = (String) headers.get(key);
                    map.put(key, val);
                }
                // This fixed header is put after the caller's headers, so it replaces any caller
                // header with the same name.
                map.put("Authorization11", "Basic YOUR_CLIENT_CREDENTIALS");
                return map;
            }
        };

        // Adding to the queue is what sends the request; the call returns at once and the outcome
        // arrives only through the listeners above.
        getRequestQueue().add(request);
    }

    @Override
    public void postJson(final String path, final HashMap<String, Object> params, final HashMap<String, String> headers, final BaseRequestCallBack baseRequestCallBack) {
        final String tag = getTag();
        // The params map is wrapped in a JSONObject and sent as the request body, e.g. {id=5} goes
        // out as {"id":5}; JsonRequest builds its body from this object, not from getParams.
        final JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.POST,
                path,
                new JSONObject(params),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The parsed response is turned back into JSON text, so callers receive a
                        // String just as with form POST.
                        LogUtil.json(path, response.toString());
                        RequestManagerUtil.getRequestManager().remove(tag);
                        successCallBack(response.toString(), baseRequestCallBack);
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(error.getMessage());
                RequestManagerUtil.getRequestManager().remove(tag);
                failCallBack(error, baseRequestCallBack);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                for (String key : params.keySet()) {
                    String val = (String) params.get(key);
                    map.put(key, val);
                }
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The caller's map is returned unchanged, with no header added, unlike form POST.
                return headers;
            }
        };
        getRequestQueue().add(request);
    }

    @Override
    public void get(final String path, final HashMap<String, Object> params, final HashMap<String, String> headers, final BaseRequestCallBack baseRequestCallBack) {
        final String tag = getTag();
        // Volley does not call getParams for GET, so the params go into the URL's query.
        Uri.Builder builderUri = Uri.parse(path).buildUpon();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // appendQueryParameter percent-encodes key and value; a null value becomes the text
            // "null", e.g. {page=1, q=null} gives ?page=1&q=null.
            builderUri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        StringRequest request = new StringRequest(
                Request.Method.GET,
                builderUri.build().toString(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The log is keyed by the path without the query string.
                        LogUtil.json(path, s);
                        RequestManagerUtil.getRequestManager().remove(tag);
                        successCallBack(s, baseRequestCallBack);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtil.e(error.getMessage());
                RequestManagerUtil.getRequestManager().remove(tag);
                failCallBack(error, baseRequestCallBack);
            }
        }) {
            // Volley does not call getParams for GET; the params are in the URL built above.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                for (String key : params.keySet()) {
                    String val = (String) params.get(key);
                    map.put(key, val);
                }
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        getRequestQueue().add(request);
    }

    @Override
    public void upLoadFile(String path, HashMap<String, Object> params, HashMap<String, File> files, HashMap<String, String> headers, OnFileLoadCallBack onFileLoadCallBack, BaseRequestCallBack baseRequestCallBack) {
        String tag = getTag();
        // 上传未实现，只登记并移除请求标记
        RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
        RequestManagerUtil.getRequestManager().remove(tag);
    }

    @Override
    public void upLoadFileBase64(String url, HashMap<String, Object> params, HashMap<String, File> files, HashMap<String, String> headers, BaseRequestCallBack callable) {
        //处理base64文件参数
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            // Each file is read by path, turned into a string by the base class and stored in the
            // caller's params under the file's key, replacing any param of that name; the caller's
            // map is changed in place.
            String fileBase64Str = file2Base64StrBy(file.getPath());
            params.put(entry.getKey(), fileBase64Str);
        }
        // The encoded files then go out as ordinary form fields through post.
        post(url, params, headers, callable);
    }

    @Override
    public void downLoadFile(String url, HashMap<String, String> headers, OnFileLoadCallBack downLoadCallable, BaseRequestCallBack baseRequestCallBack) {
        String tag = getTag();
        // 下载未实现，只登记并移除请求标记
        RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
        RequestManagerUtil.getRequestManager().remove(tag);
    }
}
