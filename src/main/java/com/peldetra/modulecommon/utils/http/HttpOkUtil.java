/*
 * Concrete OkHttp request helper, reached through a shared instance. The asynchronous methods
 * build a Request and hand it to sendRequest, which enqueues it on the shared client; the Sync
 * variants queue a task on RequestExecutor that builds the same request and blocks in execute.
 * Each path registers a call or thread with the request manager under the caller tag from getTag,
 * and removes it once the outcome is delivered through the base class callbacks. cancel works
 * separately: it matches each request's own tag, normally its URL, against the calls held by the
 * client's dispatcher.
 */
package com.peldetra.modulecommon.utils.http;

import android.net.Uri;

import com.peldetra.modulecommon.executor.RequestExecutor;
import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.RequestManagerUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class HttpOkUtil extends BaseHttpUtil {
    /**
     * Created by the first getInstance call and then returned to every caller, so all of them
     * share one OkHttpClient.
     */
    private static HttpOkUtil httpOkUtil;

    public static HttpOkUtil getInstance() {
        if (httpOkUtil == null) {
            httpOkUtil = new HttpOkUtil();
        }
        return httpOkUtil;
    }

    @Override
    public void get(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack
            baseCallBack) {
        Request request = buildRequest(url, params, headers, HttpMethodType.GET);
        sendRequest(request, baseCallBack);
    }


    @Override
    public void post(String url, HashMap<String, Object> params, HashMap<String, String> headers,
                     BaseRequestCallBack baseCallBack) {
        Request request = buildRequest(url, params, headers, HttpMethodType.POST);
        sendRequest(request, baseCallBack);
    }

    /**
     * The params map is serialised with org.json into a single JSON object body, e.g. a map
     * holding a=1 becomes {"a":1}; the request is tagged with the URL so cancel can find it.
     */
    @Override
    public void postJson(String url, HashMap<String, Object> params, HashMap<String, String> headers, BaseRequestCallBack
            baseCallBack) {
        // 添加请求头
        RequestBody body = RequestBody.create(MediaType.parse(CONTENT_TYPE_JOSN),
                (new JSONObject(params)).toString());
        Request request = addHeaders(headers)
                .tag(url)
                .url(url)
                .post(body)
                .build();
        sendRequest(request, baseCallBack);
    }

    @Override
    public void upLoadFile(String url, HashMap<String, Object> params, HashMap<String, File> file, HashMap<String,
            String> headers, final OnFileLoadCallBack downLoadCallBack, BaseRequestCallBack callback) {
        Request request = buildMultipartFormRequest(url, params, file, headers, downLoadCallBack);
        sendRequest(request, callback);
    }

    @Override
    public void upLoadFileBase64(String url, HashMap<String, Object> params, HashMap<String, File> file, HashMap<String,
            String> headers, BaseRequestCallBack
                                         baseCallBack) {
        // Puts each file's Base64 text into the caller's params map under the file's key, so the
        // map is changed in place and keeps those entries afterwards; an image that cannot be
        // decoded is sent as an empty string.
        for (Map.Entry<String, File> entry : file.entrySet()) {
            final File file1 = entry.getValue();
            String content = file2Base64StrBy(file1.getPath());
            params.put(entry.getKey(), content);
        }
        post(url, params, headers, baseCallBack);
    }

    @Override
    public void downLoadFile(final String url, final HashMap<String, String> headers, final OnFileLoadCallBack downLoadCallBack, final BaseRequestCallBack callBack) {
        // Stops here when the file already exists or the directory cannot be made; downLoadFinish
        // has then already reported through the success path.
        if (downLoadFinish(url, callBack)) return;
        // Read on the caller's thread, so the stack searched is the one that led to this download.
        final String tag = getTag();
        // 添加请求头
        Request request = addHeaders(headers)
                .tag(url)
                .url(url)
                .build();
        Call call = getClient().newCall(request);
        RequestManagerUtil.getRequestManager().add(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failCallBack(e, callBack);
                RequestManagerUtil.getRequestManager().remove(tag);

            }

            @Override
            public void onResponse(Call call, Response response) {
                // Any non-2xx status becomes an IOException naming the code, e.g. "HTTP 404".
                if (!response.isSuccessful()) {
                    failCallBack(new IOException("HTTP " + response.code()), callBack);
                    RequestManagerUtil.getRequestManager().remove(tag);
                    return;
                }
                final ResponseBody body = response.body();
                // The body is written on a new thread, so the OkHttp callback returns at once. The
                // tag is removed before saving ends, so the in-progress write cannot be cancelled
                // through the request manager. Non-2xx responses are reported as failures.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        saveFile(body, url, downLoadCallBack, callBack);
                    }
                }).start();
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }

    /**-----------------------------下面是同步方法-------------------------------**/

    public void getSync(final String url, final HashMap<String, Object> params, final HashMap<String, String> headers, final
    BaseRequestCallBack baseCallBack) {
        // The request is built and executed inside the queued task, so this method returns before
        // any network work starts.
        RequestExecutor.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                Request request = buildRequest(url, params, headers, HttpMethodType.GET);
                sendRequestSync(request, baseCallBack);
            }
        });
    }


    public void postSync(final String url, final HashMap<String, Object> params, final HashMap<String, String> headers, final
    BaseRequestCallBack baseCallBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Request request = buildRequest(url, params, headers, HttpMethodType.POST);
                sendRequestSync(request, baseCallBack);
            }
        });
    }

    public void postJsonSync(final String url, final HashMap<String, Object> params, final HashMap<String, String> headers, final
    BaseRequestCallBack baseCallBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // 添加请求头
                RequestBody body = RequestBody.create(MediaType.parse(CONTENT_TYPE_JOSN),
                        (new JSONObject(params)).toString());
                Request request = addHeaders(headers)
                        .tag(url)
                        .url(url)
                        .post(body)
                        .build();
                sendRequestSync(request, baseCallBack);
            }
        });
    }

    public void upLoadFileSync(final String url, final HashMap<String, Object> params, final HashMap<String, File> file, final HashMap<String,
            String> headers, final OnFileLoadCallBack downLoadCallBack, final BaseRequestCallBack callback) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                Request request = buildMultipartFormRequest(url, params, file, headers, downLoadCallBack);
                sendRequestSync(request, callback);
            }
        });
    }

    /**
     * Unlike the other Sync methods, the Base64 encoding runs on the calling thread before the
     * task is queued, and it also writes into the caller's params map.
     */
    public void upLoadFileBase64Sync(String url, HashMap<String, Object> params, HashMap<String, File> file, HashMap<String,
            String> headers, BaseRequestCallBack
                                             baseCallBack) {
        for (Map.Entry<String, File> entry : file.entrySet()) {
            final File file1 = entry.getValue();
            String content = file2Base64StrBy(file1.getPath());
            params.put(entry.getKey(), content);
        }
        postSync(url, params, headers, baseCallBack);
    }

    public void downLoadFileSync(final String url, final HashMap<String, String> headers, final OnFileLoadCallBack
            downLoadCallBack, final BaseRequestCallBack callBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {

            @Override
            public void run() {
                final String tag = getTag();
                // The thread is registered before the existence check and the request, so it can
                // be interrupted through the request manager for the whole task.
                RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
                if (downLoadFinish(url, callBack)) return;
                try {
                    Request request = addHeaders(headers)
                            .tag(url)
                            .url(url)
                            .build();
                    Call call = getClient().newCall(request);
                    Response response = call.execute();
                    // A non-2xx response is reported through failCallBack, as is an IOException.
                    if (response.isSuccessful()) {
                        ResponseBody body = response.body();
                        saveFile(body, url, downLoadCallBack, callBack);
                    } else {
                        failCallBack(new IOException("HTTP " + response.code()), callBack);
                    }
                } catch (IOException e) {
                    failCallBack(e, callBack);
                }
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }

    // 取消
    public void cancel(String tag) {
        // Compares against the request tag set by the builders: the URL, the full query URL for
        // GET, or an empty string for uploads. That tag differs from the caller tag from getTag.
        // Running calls and queued calls are searched separately, and every match is cancelled.
        for (Call call : getClient().dispatcher().runningCalls()) {
            // 请求加入队列时设置的 tag
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }

        }

        for (Call call : getClient().dispatcher().queuedCalls()) {
            // 请求加入队列时设置的 tag
            if (call.request().tag().equals(tag)) {
                call.cancel();
            }

        }

    }

    private enum HttpMethodType {
        GET,
        POST,
        PUT
    }

    /**
     * GET puts the params into the query string with Uri.Builder, which percent-encodes them, e.g.
     * url u with a=1 becomes u?a=1, and that full string is also the tag. PUT and POST send the
     * params as a form body tagged with the bare URL. Any type other than GET or PUT is treated as
     * POST.
     */
    private Request buildRequest(String url, HashMap<String, Object> params, HashMap<String, String> headers, HttpMethodType
            httpMethodType) {
        Request request;
        if (httpMethodType == HttpMethodType.GET) {
            Uri.Builder builderUri = Uri.parse(url).buildUpon();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builderUri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
            Uri uri = builderUri.build();
            String urlStr = uri.toString();
            request = addHeaders(headers)
                    .tag(urlStr)
                    .url(urlStr)
                    .build();
        } else if (httpMethodType == HttpMethodType.PUT) {
            FormBody.Builder formBody = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                formBody.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            FormBody body = formBody.build();
            request = addHeaders(headers)
                    .tag(url)
                    .url(url)
                    .put(body)
                    .build();
        } else {
            FormBody.Builder formBody = new FormBody.Builder();
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                formBody.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
            FormBody body = formBody.build();
            request = addHeaders(headers)
                    .tag(url)
                    .url(url)
                    .post(body)
                    .build();
        }
        return request;
    }

    /**
     * Runs on the caller's thread, which is registered so it can be interrupted. A non-2xx
     * response is reported through failCallBack.
     */
    private void sendRequestSync(Request request, final BaseRequestCallBack baseCallBack) {
        final String tag = getTag();
        RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
        try {
            Call call = getClient().newCall(request);
            Response response = call.execute();
            if (response.isSuccessful()) {
                ResponseBody body = response.body();
                // A missing body yields an empty string rather than an error.
                String result = "";
                if (body != null) {
                    result = body.string();
                }
                successCallBack(result, baseCallBack);
            } else {
                failCallBack(new IOException("HTTP " + response.code()), baseCallBack);
            }
        } catch (IOException e) {
            failCallBack(e, baseCallBack);
        }
        RequestManagerUtil.getRequestManager().remove(tag);
    }

    /**
     * Enqueues on OkHttp's dispatcher and returns at once; the call stays registered under the
     * caller tag until OkHttp reports an outcome. Unlike sendRequestSync, every status code,
     * non-2xx included, goes to successCallBack with the body text.
     */
    private void sendRequest(Request request, final BaseRequestCallBack baseCallBack) {
        final String tag = getTag();
        Call call = getClient().newCall(request);
        RequestManagerUtil.getRequestManager().add(tag, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failCallBack(e, baseCallBack);
                RequestManagerUtil.getRequestManager().remove(tag);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                String result = "";
                if (body != null) {
                    // string() reads the whole body into memory and closes it.
                    result = body.string();
                }
                successCallBack(result, baseCallBack);
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }

}
