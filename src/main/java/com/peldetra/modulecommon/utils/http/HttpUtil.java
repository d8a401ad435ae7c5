/*
 * Performs the same request operations as the Retrofit-based class, but does blocking I/O itself
 * with HttpURLConnection and Apache HttpClient. Every operation except upLoadFileBase64 queues a
 * Runnable on RequestExecutor. That runnable stores its worker Thread under a fresh tag in
 * RequestManagerUtil before any network I/O, and calls successCallBack or failCallBack from that
 * worker thread. Form, JSON and GET requests read their replies through readResponse, which
 * returns the body for status 200 and the literal "error" otherwise. downLoadFile streams into a
 * ".temp" file beside the target and renames it when done, reporting progress and an outcome
 * string.
 */
package com.peldetra.modulecommon.utils.http;

import android.content.Context;
import android.net.Uri;

import com.peldetra.modulecommon.ModuleCommonApplication;
import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.configs.ConstantFile;
import com.peldetra.modulecommon.executor.RequestExecutor;
import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.RequestManagerUtil;
import com.peldetra.modulecommon.utils.StringUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpUtil extends BaseHttpUtil {

    /**
     * Singleton created lazily by getInstance.
     */
    private static HttpUtil httpUtil;
    /**
     * Used for URL-encoding, for JSON body bytes, for multipart text parts and for decoding
     * replies.
     */
    private static final String ENCODING = "UTF-8";

    public static HttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

    @Override
    public void post(final String path, final HashMap<String, Object> params, final HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        // Queued so the blocking connection work runs on an executor thread. The callbacks below
        // are invoked from that thread.
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final String tag = getTag();
                // The current worker Thread is stored under the tag, unlike the Retrofit class,
                // which stores a Disposable.
                RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("charset", ENCODING);
                    // Caller headers are applied after the defaults, and setRequestProperty
                    // overwrites. A caller header named accept, connection or charset therefore
                    // replaces the default. A null headers map throws here and ends in
                    // failCallBack.
                    for (Map.Entry<String, String> items : headers.entrySet()) {
                        conn.setRequestProperty(items.getKey(), items.getValue());
                    }
                    // Connect and read timeouts are 30 s each. A timeout throws and is reported
                    // through failCallBack.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("POST");
                    conn.connect();
                    DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
                    StringBuilder stringBuilder = new StringBuilder();
                    Set<Map.Entry<String, Object>> sets = params.entrySet();
                    for (Map.Entry<String, Object> entry : sets) {
                        // Keys and values are URL-encoded as UTF-8. For {a=1, b=x} this gives
                        // "&a=1&b=x", and dropping the first '&' leaves "a=1&b=x".
                        String str = "&" + URLEncoder.encode(entry.getKey(), ENCODING) + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), ENCODING);
                        stringBuilder.append(str);
                    }
                    String content = stringBuilder.toString();
                    // Every entry starts with '&', so removing the first one fixes the join. With
                    // empty params both content and param are "", and an empty body is sent.
                    String param = content.replaceFirst("&", "");
                    // The encoded form is plain ASCII, so writeBytes sends it unchanged.
                    outStream.writeBytes(param);
                    outStream.flush();
                    // The body is closed before readResponse, because getResponseCode waits for
                    // the request to be complete.
                    outStream.close();
                    // Whatever readResponse returns goes to successCallBack, including the literal
                    // "error" for a non-200 status.
                    successCallBack(readResponse(conn), callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    failCallBack(e, callBack);
                }
                // Runs after either callback because the catch does not rethrow, so post always
                // unregisters its tag.
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }

    @Override
    public void postJson(final String path, final HashMap<String, Object> params, final HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final String tag = getTag();
                RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
                try {
                    URL url = new URL(path);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    // Only this method sets Content-Type. It is set before the header loop, so a
                    // caller can still override it.
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("charset", ENCODING);
                    for (Map.Entry<String, String> items : headers.entrySet()) {
                        conn.setRequestProperty(items.getKey(), items.getValue());
                    }
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("POST");
                    conn.connect();
                    DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
                    JSONObject jsonObject = new JSONObject(params);
                    String param = jsonObject.toString();
                    // The JSON is encoded as UTF-8 bytes rather than passed to writeBytes.
                    // writeBytes keeps only the low byte of each char, which would corrupt
                    // non-ASCII text such as Chinese.
                    outStream.write(param.getBytes(ENCODING));
                    outStream.flush();
                    outStream.close();
                    successCallBack(readResponse(conn), callBack);
                } catch (Exception e) {
                    // Same reporting as post, but no stack trace is printed here.
                    failCallBack(e, callBack);
                }
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }

    @Override
    public void get(final String path, final HashMap<String, Object> params, final HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final String tag = getTag();
                RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
                try {
                    Uri.Builder builderUri = Uri.parse(path).buildUpon();
                    Set<Map.Entry<String, Object>> sets = params.entrySet();
                    for (Map.Entry<String, Object> entry : sets) {
                        // Like post, appendQueryParameter encodes each key and value.
                        builderUri.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                    Uri uri = builderUri.build();
                    URL url = new URL(uri.toString());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    conn.setRequestProperty("accept", "*/*");
                    conn.setRequestProperty("connection", "Keep-Alive");
                    conn.setRequestProperty("charset", ENCODING);
                    for (Map.Entry<String, String> items : headers.entrySet()) {
                        conn.setRequestProperty(items.getKey(), items.getValue());
                    }
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    // A GET sends no body, so the response can be read right after connect.
                    successCallBack(readResponse(conn), callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    failCallBack(e, callBack);
                }
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }



    /**
     * Only status 200 counts as success; 201 or 204 also yield "error". getResponseCode blocks
     * until the status line arrives.
     */
    private String readResponse(final HttpURLConnection conn) throws Exception {
        String result = "";
        int responseCode = conn.getResponseCode();
        LogUtil.i(conn.getURL() + "\n" + "conn.getResponseCode()---->>>>" + responseCode);
        if (responseCode == 200) {
            InputStreamReader inputStreamReader = new InputStreamReader(conn.getInputStream());
            BufferedReader buffer = new BufferedReader(inputStreamReader);
            String inputLine = "";
            StringBuilder stringBuffer = new StringBuilder();
            // readLine drops line terminators, so a multi-line body is returned with its lines run
            // together.
            while ((inputLine = buffer.readLine()) != null) {
                stringBuffer.append(inputLine);
            }
            // Android's default charset is UTF-8, so encoding with getBytes() and decoding as
            // UTF-8 leaves the text unchanged.
            result = new String(stringBuffer.toString().getBytes(), ENCODING);
            inputStreamReader.close();
            buffer.close();
        } else {
            result = "error";
        }
        // Runs on both the 200 and the error path after the stream has been read.
        conn.disconnect();
        return result;
    }

    @Override
    public void upLoadFile(final String path, final HashMap<String, Object> params, final HashMap<String, File> files, final HashMap<String, String> headers, final OnFileLoadCallBack onFileLoadCallBack, final BaseRequestCallBack callBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final String tag = getTag();
                RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
                try {
                    // A new client is created for each upload. The onFileLoadCallBack parameter is
                    // not passed into this multipart path.
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(path);
                    // BROWSER_COMPATIBLE mode writes part headers the way browsers do. Text parts
                    // are added first, then files, each group in HashMap iteration order.
                    MultipartEntity mutiEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
                    // The size checks skip empty maps, so an upload with no params and no files
                    // sends a multipart entity with no parts.
                    if (params.size() > 0) {
                        Set<Map.Entry<String, Object>> sets = params.entrySet();
                        for (Map.Entry<String, Object> entry : sets) {
                            StringBody stringBody = new StringBody(String.valueOf(entry.getValue()), Charset.forName(ENCODING));
                            mutiEntity.addPart(entry.getKey(), stringBody);
                        }
                    }
                    if (files.size() > 0) {
                        Set<Map.Entry<String, File>> setFiles = files.entrySet();
                        for (Map.Entry<String, File> entry : setFiles) {
                            FileBody fileBody = new FileBody(entry.getValue());
                            mutiEntity.addPart(entry.getKey(), fileBody);
                        }
                    }
                    // addHeader appends, so a caller header is sent alongside any header the
                    // client adds, not in place of it.
                    for (Map.Entry<String, String> items : headers.entrySet()) {
                        httpPost.addHeader(items.getKey(), items.getValue());
                    }
                    httpPost.setEntity(mutiEntity);
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    int statueCode = httpResponse.getStatusLine().getStatusCode();
                    LogUtil.i(path + "\n" + "conn.getResponseCode()---->>>>" + statueCode);
                    String result = "";
                    // Same rule as readResponse: exactly 200 returns the body, which is also
                    // logged as JSON, and anything else returns "error".
                    if (statueCode == 200) {
                        result = EntityUtils.toString(httpResponse.getEntity(), ENCODING);
                        LogUtil.json(path, result);
                    } else {
                        result = "error";
                    }
                    mutiEntity.consumeContent();
                    // The request is aborted after its entity has been fully read, releasing its
                    // connection before the callback runs.
                    httpPost.abort();
                    successCallBack(result, callBack);
                } catch (Exception e) {
                    e.printStackTrace();
                    failCallBack(e, callBack);
                }
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }

    @Override
    public void upLoadFileBase64(String url, HashMap<String, Object> params, HashMap<String, File> files, HashMap<String, String> headers, BaseRequestCallBack callBack) {
        // Same as the Retrofit version. The Base64 strings are added to the caller's params map.
        Iterator<Map.Entry<String, File>> iterator = files.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, File> entry = iterator.next();
            File valueFile = entry.getValue();
            String fileBase64Str = file2Base64StrBy(valueFile.getPath());
            params.put(entry.getKey(), fileBase64Str);
        }
        // Because they go through this class's form post, the Base64 characters '+', '/' and '='
        // are URL-encoded as %2B, %2F and %3D.
        post(url, params, headers, callBack);
    }

    @Override
    public void downLoadFile(final String url, final HashMap<String, String> headers, final OnFileLoadCallBack downLoadCallable, final BaseRequestCallBack callBack) {
        RequestExecutor.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final String tag = getTag();
                RequestManagerUtil.getRequestManager().add(tag, Thread.currentThread());
                // This check runs on the worker thread after the tag has been added.
                if (downLoadFinish(url, callBack)) {
                    return;
                }
                final Context context = ModuleCommonApplication.getInstance().getAppContext().getApplicationContext();
                // The target path is ConstantFile.PATH_DOWNLOAD followed by the file name that
                // StringUtil extracts from the url.
                final String localPath = ConstantFile.PATH_DOWNLOAD + StringUtil.getFileName(url);
                final File localFile = new File(localPath);
                try {
                    URL urlNet = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) urlNet.openConnection();
                    // Only a read timeout is set. getContentLength triggers the connection and
                    // returns -1 when the server sends no length.
                    conn.setReadTimeout(30000);
                    //获取文件大小
                    long fileSize = conn.getContentLength();
                    int code = conn.getResponseCode();
                    LogUtil.i(url + "\n" + "conn.getResponseCode()---->>>>" + code);
                    if (code == 200) {
                        InputStream inputStream = conn.getInputStream();//获取输入流
                        // The download is written to "<name>.temp" and renamed at the end, so
                        // localFile only appears once the stream has been fully written.
                        String tempPath = localPath + ".temp";
                        File tempFile = new File(tempPath);
                        // 临时文件已存在时先回调失败，但仍继续下载并覆盖该文件
                        if (!tempFile.createNewFile()) {
                            successCallBack(context.getString(R.string.file_download_error), callBack);
                        }
                        OutputStream outputStream = new FileOutputStream(tempFile);
                        // The download is copied in 2048-byte chunks, with one progress update per
                        // chunk.
                        byte[] buffer = new byte[2048];
                        int length = 0;//每次读取到的数据长度
                        long finishSize = 0L;//下载总进度
                        int percent = 0;//下载进度百分比
                        while ((length = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, length);//写出
                            finishSize += length;
                            // Float division is truncated by the cast: 3000 of 7000 bytes gives
                            // 42. If fileSize is -1, the result goes negative; after 2048 bytes it
                            // is -204800.
                            percent = (int) (finishSize * 100.0f / fileSize);
                            LogUtil.i("下载进度..." + localFile.getName() + "..." + percent + "%");
                            if (downLoadCallable != null) {
                                // Progress is reported from the worker thread while holding the
                                // application context's lock. This serializes it with other code
                                // that locks the same object.
                                synchronized (ModuleCommonApplication.getInstance().getAppContext().getApplicationContext()) {
                                    downLoadCallable.ResultProgress(percent, fileSize, finishSize);
                                }
                            }
                        }
                        if (downLoadCallable != null) {
                            // A final 100% is reported after the loop, even when the last computed
                            // percent was lower.
                            downLoadCallable.ResultProgress(100, fileSize, finishSize);
                        }
                        outputStream.flush();
                        outputStream.close();
                        inputStream.close();
                        //重命名
                        boolean success = tempFile.renameTo(localFile);
                        if (success) {
                            successCallBack(context.getString(R.string.file_download_finish), callBack);
                        } else {
                            successCallBack(context.getString(R.string.file_download_error), callBack);
                        }
                    } else {
                        // A non-200 status, a failed rename and exceptions are all reported
                        // through successCallBack with the error string, never through
                        // failCallBack. Callers must tell the outcomes apart by the string.
                        successCallBack(context.getString(R.string.file_download_error), callBack);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    successCallBack(context.getString(R.string.file_download_error), callBack);
                }
                // Reached after every path except the early return on downLoadFinish.
                RequestManagerUtil.getRequestManager().remove(tag);
            }
        });
    }
}
