/*
 * Shared plumbing for OkHttp-based request helpers: subclasses implement the abstract get, post,
 * upload and download operations and rely on the client, header and multipart builders, and the
 * download and Base64 helpers here. Every result leaves through successCallBack or failCallBack,
 * which post to the main looper, so callbacks run on the UI thread. Downloads need a fixed order:
 * downLoadFinish clears the target first, then saveFile creates the temporary file, streams into
 * it and renames it. The single client and the main-thread handler are per-instance state that
 * every request shares.
 */
package com.peldetra.modulecommon.utils.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.imageutils.ImageCompressUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public abstract class BaseHttpUtil {
    /**
     * Used in milliseconds for the connect, read and write timeouts alike, so each phase may take
     * up to 30 seconds.
     */
    static final int SERVER_CONNECT_TIMEOUT = 30000;
    /**
     * Content type given to the JSON bodies that subclasses build from a params map.
     */
    static final String CONTENT_TYPE_JOSN = "application/json; charset=" + "UTF-8";

    public abstract void get(String url, HashMap<String, Object> params, HashMap<String, String> headers,
                             BaseRequestCallBack callback);

    public abstract void post(String url, HashMap<String, Object> params, HashMap<String, String> headers,
                              BaseRequestCallBack callback);

    public abstract void postJson(String url, HashMap<String, Object> params, HashMap<String, String> headers,
                                  BaseRequestCallBack callback);

    public abstract void upLoadFile(String url, HashMap<String, Object> params, HashMap<String, File> file
            , HashMap<String, String> headers, final OnFileLoadCallBack downLoadCallBack,
                                    BaseRequestCallBack callback);

    public abstract void upLoadFileBase64(String url, HashMap<String, Object> params, HashMap<String, File> file
            , HashMap<String, String> headers, BaseRequestCallBack callback);

    public abstract void downLoadFile(final String url, HashMap<String, String> headers,
                                      final OnFileLoadCallBack downLoadCallBack,
                                      BaseRequestCallBack callback);

    /**
     * Built once on first use by getClient and then reused for every request made through this
     * instance, so all requests share its connection pool and dispatcher.
     */
    private OkHttpClient okhttpclient;

    OkHttpClient getClient() {
        // Interceptors run in the order added: the header interceptor goes first, so the log
        // interceptor already sees the added Connection header. Retry on connection failure is
        // off, so a dropped connection comes back at once as a failure.
        if (okhttpclient == null) {
            okhttpclient = new OkHttpClient.Builder()
                    .readTimeout(SERVER_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(SERVER_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(SERVER_CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(false)
                    .addInterceptor(addQueryParameterInterceptor())// 设置公共 header
                    .addInterceptor(addLogInterceptor())// 设置请求日志
                    .build();
        }
        return okhttpclient;
    }

    /**
     * Bound to the main looper, so callbacks posted here run on the UI thread, whichever OkHttp or
     * worker thread produced the result.
     */
    final private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Hands the response text to onResponse on the main thread; the calling thread returns at once
     * without waiting for it.
     */
    void successCallBack(final String result, final BaseRequestCallBack baseCallBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                baseCallBack.onResponse(result);
            }
        });
    }

    /**
     * Logs the error on the calling thread first, then delivers it to onFailure on the main
     * thread.
     */
    void failCallBack(final Throwable e, final BaseRequestCallBack baseCallBack) {
        LogUtil.e(e);
        handler.post(new Runnable() {
            @Override
            public void run() {
                baseCallBack.onFailure(e);
            }
        });
    }


    /**
     * Looks the content type up by file extension in the JDK's file-name map; an unknown
     * extension, or a file with no suffix, falls back to the generic binary type.
     */
    private String guessMimeType(String path) {

        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * Starts a fresh builder carrying every entry as a header; addHeader keeps duplicate names
     * rather than replacing them. A null map throws NullPointerException at entrySet, so callers
     * must pass at least an empty map.
     */
    Request.Builder addHeaders(HashMap<String, String> headers) {
        Request.Builder requestBuilder = new Request.Builder();
        Set<Map.Entry<String, String>> entrySet = headers.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            requestBuilder.addHeader(entry.getKey(), entry.getValue());
        }
        return requestBuilder;
    }

    // 拦截器设置公共参数实例方法
    private Interceptor addQueryParameterInterceptor() {
        Interceptor commonInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request originalRequest = chain.request();
                // The URL is rebuilt unchanged; the only change is the Connection: close header,
                // which asks the server not to keep the connection alive.
                HttpUrl modifiedUrl = originalRequest.url().newBuilder()
                        .build();
                // 建造新的请求
                Request request = originalRequest.newBuilder()
                        .addHeader("Connection", "close")
                        .url(modifiedUrl)
                        .build();
                return chain.proceed(request);
            }
        };
        return commonInterceptor;
    }

    // 拦截器实例方法
    private Interceptor addLogInterceptor() {
        Interceptor commonInterceptor = new Interceptor() {

            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                long t1 = System.nanoTime();
                // URL and headers are logged before proceeding; the elapsed time measured below
                // covers the rest of the chain and the network round trip.
                LogUtil.i(String.format("发送请求 %s%n请求头参数%n%s", request.url(), request.headers()));

                Response response = chain.proceed(request);

                long t2 = System.nanoTime();
                // peekBody copies up to 1 MiB without consuming the body, so the caller can still
                // read the full response; a longer body appears cut off in the log.
                ResponseBody responseBody = response.peekBody(1024 * 1024);
                String json = responseBody.string();
                LogUtil.json(request.url() + "  接收响应返回json  ", json);
                // Nanoseconds divided by 1e6 give milliseconds, e.g. 250,000,000 ns is logged as
                // 250.0ms.
                LogUtil.i(String.format("接收响应: %s  %n请求耗时 : %sms ",
                        response.toString(), String.valueOf((t2 - t1) / 1e6f)));

                return response;
            }
        };
        return commonInterceptor;
    }

    /**
     * Returns true when the caller must not start a download. That happens if the directory cannot
     * be created (the error string goes to the success path) or if the target file already exists.
     * Otherwise it deletes a leftover file with the target name or its ".temp" name, so saveFile
     * can create a fresh temp file.
     */
    boolean downLoadFinish(final String url, final BaseRequestCallBack callBack) {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();//防止内存泄漏
        File filePath = new File(ConstantFile.PATH_DOWNLOAD);
        if (!filePath.exists()) {
            if (!filePath.mkdirs()) {
                successCallBack(context.getString(R.string.file_download_error), callBack);
                return true;
            }
        }
        // The local name comes from the URL, so two URLs that yield the same file name share one
        // local file.
        String path = ConstantFile.PATH_DOWNLOAD + StringUtil.getFileName(url);
        File file = new File(path);
        if (file.exists()) {
            successCallBack(context.getString(R.string.file_download_finish), callBack);
            return true;
        } else {
            // Deleting a leftover .temp file here is what lets saveFile's createNewFile succeed
            // when a download is retried after an interrupted one.
            File[] files = new File(ConstantFile.PATH_DOWNLOAD).listFiles();
            String fileName = StringUtil.getFileName(url);
            if (files != null) {
                for (File f : files) {
                    if (f.getName().equals(fileName) || f.getName().equals(fileName + ".temp")) {
                        f.delete();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Streams the body into the .temp file in 2048-byte chunks, reporting progress per chunk, then
     * renames it to the final name. Call it only after downLoadFinish has returned false:
     * createNewFile fails if the temp file still exists, and that sends the error string to
     * onResponse. A failed rename also goes to onResponse; only exceptions reach onFailure.
     */
    void saveFile(ResponseBody responseBody, String url, OnFileLoadCallBack downLoadCallable,
                  BaseRequestCallBack callBack) {
        Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();//防止内存泄漏
        try {
            // OkHttp returns -1 here when the length is unknown; the percentage below divides by
            // this value.
            long fileSize = responseBody.contentLength();
            long finishSize = 0;
            byte[] buf = new byte[2048];
            int len = 0;
            String path = ConstantFile.PATH_DOWNLOAD + StringUtil.getFileName(url);
            File file = new File(path);
            InputStream is = responseBody.byteStream();
            String path1 = path + ".temp";
            File tempFile = new File(path1);
            if (!tempFile.createNewFile()) {
                successCallBack(context.getString(R.string.file_download_error), callBack);
                return;
            }
            FileOutputStream fos = new FileOutputStream(tempFile);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                finishSize += len;
                // Percentage written so far, e.g. 2048 of 10000 bytes gives 20.48, which the int
                // cast passes on as 20.
                float radio = finishSize * 100f / fileSize;
                LogUtil.i("下传进度..." + file.getName() + "..." + radio + "%");
                if (downLoadCallable != null) {
                    // Locking on the application context serialises progress callbacks from
                    // concurrent downloads and uploads, since they all lock that one object.
                    synchronized (ModuleCommonApplication.getInstance().getAppContext().getApplicationContext()) {
                        downLoadCallable.ResultProgress((int) radio, fileSize, finishSize);
                    }
                }
            }
            // A final 100 is sent after the loop, so listeners get a completion value even when
            // the last rounded percentage fell short of it.
            if (downLoadCallable != null) {
                downLoadCallable.ResultProgress(100, fileSize, finishSize);
            }
            fos.flush();
            is.close();
            fos.close();
            LogUtil.i("下载文件成功");
            // The final name appears only after the whole body is written, which is why
            // downLoadFinish treats an existing target file as a finished download.
            if (tempFile.renameTo(file)) {
                successCallBack(context.getString(R.string.file_download_finish), callBack);
            } else {
                successCallBack(context.getString(R.string.file_download_error), callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failCallBack(e, callBack);
        }
    }

    /**
     * Unlike the other builders, this tags the request with an empty string instead of the URL, so
     * cancel(url) does not match uploads.
     */
    Request buildMultipartFormRequest(String url, Map<String, Object> params, Map<String, File> files,
                                      HashMap<String, String> headers, final OnFileLoadCallBack downLoadCallBack) {
        RequestBody requestBody = buildMultipartFormRequest(params, files, downLoadCallBack);
        return addHeaders(headers)
                .tag("")
                .url(url)
                .post(requestBody)
                .build();
    }

    RequestBody buildMultipartFormRequest(Map<String, Object> params, Map<String, File> files,
                                          final OnFileLoadCallBack downLoadCallBack
    ) {
        // The same fixed boundary is used for every body instead of one generated by OkHttp.
        String BOUNDARY = "xx--------------------------------------------------------------xx"; //数据分隔线
        MultipartBody.Builder builderBody = new MultipartBody.Builder(BOUNDARY);
        builderBody.setType(MultipartBody.FORM);
        // Each param becomes a text part via String.valueOf, so a null value is sent as the text
        // null.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builderBody.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        for (Map.Entry<String, File> entry : files.entrySet()) {
            final File file = entry.getValue();
            // Each file becomes a streaming part named by its map key, with the file's own name as
            // filename and a content type guessed from its path.
            builderBody.addFormDataPart(entry.getKey(), file.getName(), new RequestBody() {
                @Override
                public MediaType contentType() {
                    return MediaType.parse(guessMimeType(file.getPath()));
                }

                @Override
                public long contentLength() {
                    return file.length();
                }

                @Override
                public void writeTo(BufferedSink sink) {
                    Source source = null;
                    try {
                        source = Okio.source(file);
                        Buffer buf = new Buffer();
                        Long contentLength = contentLength();
                        long remaining = contentLength();
                        // Each read takes at most 2048 bytes, and progress after each write is the
                        // share sent: a 5000-byte file has 2952 bytes remaining after the first
                        // read and reports 40. An empty file skips the loop and reports only 100.
                        for (long readCount; (readCount = source.read(buf, 2048)) != -1; ) {
                            sink.write(buf, readCount);
                            remaining -= readCount;
                            float radio = ((contentLength - remaining) * 100f) / contentLength;
                            LogUtil.i(file.getName() + "上传进度..." + contentLength + "..." + remaining + "..." + radio + "%");
                            if (downLoadCallBack != null) {
                                synchronized (ModuleCommonApplication.getInstance().getAppContext().getApplicationContext()) {
                                    downLoadCallBack.ResultProgress((int) radio, contentLength, contentLength - remaining);
                                }
                            }
                        }
                        if (downLoadCallBack != null) {
                            downLoadCallBack.ResultProgress(100, contentLength, contentLength);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    } finally {
                        if (source != null) {
                            try {
                                source.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            });
        }
        return builderBody.build();
    }

    /**
     * Walks the current thread's stack from the innermost frame. It returns the class name of the
     * first frame whose text contains .activity, .fragment or .service, e.g. a call from
     * com.x.ui.activity.MainActivity yields that class name, and falls back to the app package
     * name. Subclasses use the result as the key under which a call or thread is registered with
     * the request manager.
     */
    String getTag() {
        String packageName = ModuleCommonApplication.getInstance().getAppContext().getPackageName();
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (StackTraceElement traceElement : trace) {
            String fileName = traceElement.getFileName();
            String className = traceElement.getClassName();
            String methodName = traceElement.getMethodName();
            int lineNumber = traceElement.getLineNumber();
            StringBuilder sb = new StringBuilder();
            sb.append("at ")
                    .append(className)
                    .append(".").append(methodName).append("(")
                    .append(fileName).append(":").append(lineNumber).append(")\n");
            String stackMessage = sb.toString();
            // The match runs on the whole rendered frame, method and file names included, not only
            // on the package.
            if (stackMessage.contains(".activity") || stackMessage.contains(".fragment") ||
                    stackMessage.contains(".service")) {
                return className;
            }
        }
        return packageName;
    }

    /**
     * 将图片转换成Base64编码的字符串
     */
    String file2Base64StrBy(String path) {
        Bitmap bit = ImageCompressUtil.getBitmap(path);
        if (bit == null) {//文件不存在
            return "";
        }
        // Re-encodes as JPEG at quality 100, so even a PNG source is sent as JPEG; Base64.DEFAULT
        // breaks the output into lines.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bit.compress(Bitmap.CompressFormat.JPEG, 100, bos);//参数如果为100那么就不压缩
        return Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
    }
}
