/*
 * Downloads objects from an Alibaba OSS bucket with temporary credentials and turns them into
 * Drawables for callers. loadDrawable asks getOSSClient for a client, which either reuses the
 * cached ossClient or fetches fresh credentials from the server, stores them on the singleton and
 * builds a new client on RequestExecutor. With a client in hand, asyncGetObject strips a known
 * domain from the URL to form the object key and returns the content stream, which is decoded into
 * a Drawable in another executor task. The credential strings and ossClient live on the one shared
 * instance, and asyncGetObject reads ossClient, so getOSSClient must have set it first.
 */
package com.peldetra.modulebase.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.peldetra.modulebase.ModuleBaseApplication;
import com.peldetra.modulebase.configs.ConfigServer;
import com.peldetra.modulebase.configs.ConstantKey;
import com.peldetra.modulebase.utils.http.RequestUtil;
import com.peldetra.modulebase.utils.http.callback.HttpRequestCallBack;
import com.peldetra.modulecommon.executor.RequestExecutor;
import com.peldetra.modulecommon.interfaces.OnObjectCallBack;
import com.peldetra.modulecommon.interfaces.OnTaskCallBack;
import com.peldetra.modulecommon.utils.DateUtil;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.json.OrgJsonUtil;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

//oss文件下载
public class OssFileDownLoadUtil {
    /**
     * Created lazily by getInstance and shared by every caller, so the credentials and client
     * below are shared too.
     */
    private static OssFileDownLoadUtil instance;
    /**
     * Assigned only in getOSSClient's executor result; asyncGetObject calls it directly.
     */
    private OSSClient ossClient;
    /**
     * An empty value here means no credentials have been loaded yet, which forces a token request
     * in getOSSClient.
     */
    private String AccessKeyId = "";
    private String SecretKeyId = "";
    private String SecurityToken = "";
    /**
     * UTC text in the form yyyy-MM-dd'T'HH:mm:ss, as parsed by utcToLocal.
     */
    private String expiration = "";
    /**
     * True only while a token request is in flight; cleared on both success and failure.
     */
    private boolean isLoadToken = false;

    private static String accesskey = "YOUR_ACCESS_KEY_ID";
    private static String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
    /**
     * Passed to every OSSClient built in getOSSClient.
     */
    private static String endpoint = "oss-cn-shenzhen.aliyuncs.com";

    /**
     * The class lock makes the null check and creation atomic, so concurrent first calls still
     * share one instance.
     */
    public static OssFileDownLoadUtil getInstance() {
        synchronized (OssFileDownLoadUtil.class) {
            if (instance == null) {
                instance = new OssFileDownLoadUtil();
            }
        }
        return instance;
    }

    /**
     * The callback gets the cached client, a newly built one, or null if the token request fails;
     * a null callback still lets a refresh run and be cached.
     */
    public void getOSSClient(final OnObjectCallBack<OSSClient> onObjectCallBack) {
        boolean isUpdateKey = false;
        if (TextUtils.isEmpty(AccessKeyId)) {
            isUpdateKey = true;
        } else {
            try {
                // Renews when DateUtil.compareTime on the expiry and the current time gives less
                // than 60 * 1000 = 60000, one minute in milliseconds; any parse or compare
                // exception also forces renewal.
                if (DateUtil.compareTime(utcToLocal(expiration), DateUtil.getDate(), "yyyy-MM-dd HH:mm:ss") < 60 * 1000) {
                    isUpdateKey = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                isUpdateKey = true;
            }
        }
        if (isUpdateKey) {
            isLoadToken = true;
            // Sends an empty JSON body; the reply is read as a JSON string holding a credentials
            // object.
            RequestUtil.getInstance().postJson(ConfigServer.METHOD_FILE_GETTOKEN, new HashMap<String, Object>(), new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object result, String msg) {
                    String credentials = OrgJsonUtil.optString((String) result, "credentials");
                    AccessKeyId = OrgJsonUtil.optString(credentials, "accessKeyId");
                    SecretKeyId = OrgJsonUtil.optString(credentials, "accessKeySecret");
                    SecurityToken = OrgJsonUtil.optString(credentials, "securityToken");
                    expiration = OrgJsonUtil.optString(credentials, "expiration");
                    isLoadToken = false;
                    // The provider builds its token from the fields each time it is asked, so it
                    // always reflects the latest stored values.
                    final OSSCredentialProvider credetialProvider = new OSSFederationCredentialProvider() {
                        @Override
                        public OSSFederationToken getFederationToken() {
                            OSSFederationToken token = new OSSFederationToken(AccessKeyId, SecretKeyId, SecurityToken, expiration);
                            return token;
                        }
                    };
                    // The client is built as an executor task; it is cached before the callback
                    // fires, so later calls can reuse it.
                    RequestExecutor.getInstance().addTask(new OnTaskCallBack<OSSClient>() {
                        @Override
                        public OSSClient sendRequest() {
                            return new OSSClient(ModuleBaseApplication.getInstance().getAppContext(), endpoint, credetialProvider);
                        }

                        @Override
                        public void onResult(OSSClient result) {
                            ossClient = result;
                            if (onObjectCallBack != null) {
                                onObjectCallBack.onResult(ossClient);
                            }
                        }
                    });
                }

                @Override
                public void onFail(String code, String msg) {
                    // Failure reports null but leaves any earlier cached client and credentials
                    // unchanged.
                    isLoadToken = false;
                    if (onObjectCallBack != null) {
                        onObjectCallBack.onResult(null);
                    }
                }
            });
        } else {
            // Credentials are still valid, so the cached client is handed back with no request.
            if (onObjectCallBack != null) {
                onObjectCallBack.onResult(ossClient);
            }
        }
    }

    /**
     * A null callback makes the call do nothing, and an empty URL reports null at once without
     * contacting the server.
     */
    public void loadDrawable(final String url, final OnObjectCallBack<Drawable> onObjectCallBack) {
        if (onObjectCallBack == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onObjectCallBack.onResult(null);
            return;
        }
        getOSSClient(new OnObjectCallBack<OSSClient>() {
            @Override
            public void onResult(OSSClient ossClient) {
                // When getting a client fails, loadDrawable reports null to its callback.
                if (ossClient == null) {
                    onObjectCallBack.onResult(null);
                } else {
                    // asyncGetObject uses the ossClient field, which both paths of getOSSClient
                    // have set before this callback runs.
                    asyncGetObject(url, new OnObjectCallBack<InputStream>() {
                        @Override
                        public void onResult(final InputStream inputStream) {
                            RequestExecutor.getInstance().addTask(new OnTaskCallBack<Drawable>() {
                                @Override
                                public Drawable sendRequest() {
                                    // The stream from asyncGetObject is decoded here, off the SDK
                                    // callback; "src" is only the source name given to
                                    // createFromStream.
                                    return Drawable.createFromStream(inputStream, "src");
                                }

                                @Override
                                public void onResult(Drawable result) {
                                    onObjectCallBack.onResult(result);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    //异步下载文件
    private void asyncGetObject(String object, final OnObjectCallBack<InputStream> onObjectCallBack) {
        // loadDrawable has already filtered out empty URLs, so this guard only matters for other
        // callers.
        if (object == null || object.equals("")) {
            return;
        }
        // Turns a full URL into a bucket key: for DOMAIN + "img/a.png" the key becomes
        // "img/a.png"; DOMAIN1 is tried only when DOMAIN is absent.
        if (object.contains(ConstantKey.DOMAIN)) {
            object = object.replace(ConstantKey.DOMAIN, "");
        } else if (object.contains(ConstantKey.DOMAIN1)) {
            object = object.replace(ConstantKey.DOMAIN1, "");
        }
        // 创建GetObjectRequest对象
        GetObjectRequest get = new GetObjectRequest(ConstantKey.BUCKETNAME, object);
        // Asks the SDK to verify the downloaded data with a CRC64 checksum.
        get.setCRC64(OSSRequest.CRC64Config.YES);
        // 设置下载进度回调
        get.setProgressListener(new OSSProgressCallback<GetObjectRequest>() {
            @Override
            public void onProgress(GetObjectRequest request, long currentSize, long totalSize) {
                Log.d("123456", "currentSize: " + currentSize + " totalSize: " + totalSize);
                // Multiplying before dividing keeps the long math exact, e.g. 512 of 2048 bytes
                // gives 100 * 512 / 2048 = 25.
                int progress = (int) (100 * currentSize / totalSize);
                Log.d("123456", "下载进度: " + progress + "%");
            }
        });

        // Runs asynchronously; either branch below delivers one result to the caller's callback.
        ossClient.asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                LogUtil.i("onSuccess");
                // 请求成功
                InputStream inputStream = result.getObjectContent();
                onObjectCallBack.onResult(inputStream);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                String info = "";
                // When both exceptions are present, the service details below overwrite this text.
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = clientExcepion.toString();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                    info = serviceException.toString();
                }
                LogUtil.i(info);
                // Every failure, local or from the service, reaches the caller as null.
                onObjectCallBack.onResult(null);
            }
        });
    }

    /**
     * Reformats the UTC expiry into yyyy-MM-dd HH:mm:ss via DateUtil.millis2Time for comparison
     * with DateUtil.getDate; if parsing fails it returns the current date instead, making the
     * expiry equal to now.
     */
    private String utcToLocal(String utcTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date gpsUTCDate = sdf.parse(utcTime);
            // getTime() is in milliseconds and is passed to millis2Time as milliseconds
            // here.
            return DateUtil.millis2Time(gpsUTCDate.getTime(), "yyyy-MM-dd HH:mm:ss");
        } catch (Exception e) {
            e.printStackTrace();
            return DateUtil.getDate();
        }
    }
}
