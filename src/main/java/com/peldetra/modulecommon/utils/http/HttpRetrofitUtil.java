/*
 * Sends HTTP requests through a Retrofit client that is built on first use, and delivers the
 * results on the Android main thread. get, post, postJson and upLoadFile each build an Observable
 * from RetrofitService and hand it to sendRequest. sendRequest subscribes on the io scheduler and
 * stores the subscription's Disposable under a tag in RequestManagerUtil. The tag is removed again
 * on error or completion. upLoadFileBase64 puts each file into params as an encoded string and
 * sends the result through post. downLoadFile first asks downLoadFinish whether to skip, then
 * hands the response body to saveFile on a separate thread.
 */
package com.peldetra.modulecommon.utils.http;

import com.peldetra.modulecommon.interfaces.OnFileLoadCallBack;
import com.peldetra.modulecommon.utils.RequestManagerUtil;
import com.peldetra.modulecommon.utils.http.callback.BaseRequestCallBack;
import com.peldetra.modulecommon.utils.http.retrofit.RetrofitService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpRetrofitUtil extends BaseHttpUtil {

    /**
     * Shared instance; getInstance creates it on its first call.
     */
    private static HttpRetrofitUtil httpRetrofitUtil;
    /**
     * Built once by getRetrofit and reused by every request method.
     */
    private Retrofit retrofit;

    public static HttpRetrofitUtil getInstance() {
        if (httpRetrofitUtil == null) {
            httpRetrofitUtil = new HttpRetrofitUtil();
        }
        return httpRetrofitUtil;
    }

    /**
     * getClient from BaseHttpUtil supplies the OkHttpClient. The Gson converter and the RxJava2
     * call adapter let RetrofitService methods return Observable<Response<ResponseBody>>. Each
     * caller's url string is passed straight to those service methods.
     */
    private Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient okhttpclient = getClient();
            //Retrofit实现
            retrofit = new Retrofit.Builder()
                    .client(okhttpclient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl("https://api.github.com/")
                    .build();
        }
        return retrofit;
    }

    @Override
    public void get(final String url, HashMap<String, Object> params, HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        //初始化发送接口
        Observable<Response<ResponseBody>> observable = getRetrofit().create(RetrofitService.class).getRequest(url, params, headers);
        // Retrofit observables are cold, so the request is only sent once sendRequest subscribes.
        sendRequest(observable, callBack);
    }

    @Override
    public void post(final String url, HashMap<String, Object> params, HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        //初始化发送接口
        Observable<Response<ResponseBody>> observable = getRetrofit().create(RetrofitService.class).postRequest(url, params, headers);
        // Same path as get; only the service method differs.
        sendRequest(observable, callBack);
    }

    @Override
    public void postJson(String url, HashMap<String, Object> params, HashMap<String, String> headers, final BaseRequestCallBack callBack) {
        //初始化发送接口
        JSONObject jsonObject = new JSONObject(params);
        // The params map becomes a JSON object body, so {id=5} is sent as {"id":5} with a UTF-8
        // JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), jsonObject.toString());
        Observable<Response<ResponseBody>> observable = getRetrofit().create(RetrofitService.class).postRequestJson(url, body, headers);
        sendRequest(observable, callBack);
    }

    @Override
    public void upLoadFile(String url, HashMap<String, Object> params, HashMap<String, File> files, HashMap<String, String> headers, OnFileLoadCallBack downLoadCallBack, final BaseRequestCallBack callBack) {
        // 创建 RequestBody，用于封装构建RequestBody
        RequestBody requestBody = buildMultipartFormRequest(params, files, downLoadCallBack);
        //初始化发送接口
        Observable<Response<ResponseBody>> observable = getRetrofit().create(RetrofitService.class).uploadFiles(url, requestBody, headers);
        // The multipart body comes from BaseHttpUtil and takes downLoadCallBack, presumably for
        // upload progress. The response is then handled like any other request.
        sendRequest(observable, callBack);
    }

    @Override
    public void upLoadFileBase64(String url, HashMap<String, Object> params, HashMap<String, File> files, HashMap<String, String> headers, BaseRequestCallBack callBack) {
        // This changes the caller's params map. Each file's key is added with its Base64 text, so
        // files {avatar=a.png} adds params avatar=<Base64 of a.png>.
        Iterator<Map.Entry<String, File>> iterator = files.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, File> entry = iterator.next();
            File valueFile = entry.getValue();
            String fileBase64Str = file2Base64StrBy(valueFile.getPath());
            params.put(entry.getKey(), fileBase64Str);
        }
        // This is this class's form post, so the encoded file strings travel as ordinary form
        // fields.
        post(url, params, headers, callBack);
    }

    /**
     * 接收请求返回数据.
     *
     * @param observable
     * @param callBack
     */
    private void sendRequest(Observable<Response<ResponseBody>> observable, final BaseRequestCallBack callBack) {
        // A single tag is captured here so that the add in onSubscribe and the remove in onError
        // or onComplete refer to the same entry.
        final String tag = getTag();
        // subscribeOn(io) runs the network call off the main thread. observeOn(mainThread)
        // delivers onNext, onError and onComplete on the main thread.
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Response<ResponseBody>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // The Disposable is registered before the call runs, so the
                                // request can be cancelled by its tag while it is in flight.
                                RequestManagerUtil.getRequestManager().add(tag, d);
                            }

                            @Override
                            public void onNext(Response<ResponseBody> value) {
                                // responseBody.string() reads the whole body into memory. An
                                // IOException raised while reading it is caught below and reported
                                // through failCallBack.
                                try {
                                    // A non-2xx status is reported as a failure; a missing body on
                                    // a successful response is passed on as an empty string.
                                    if (!value.isSuccessful()) {
                                        failCallBack(new Exception("HTTP " + value.code() + " " + value.message()), callBack);
                                        return;
                                    }
                                    String result = "";
                                    ResponseBody responseBody = value.body();
                                    if (responseBody != null) {
                                        result = responseBody.string();
                                    }
                                    successCallBack(result, callBack);//返回结果
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    failCallBack(e, callBack);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Reached for transport failures such as no connection or a
                                // timeout. Only one of onError and onComplete fires, so the tag is
                                // removed once.
                                failCallBack(e, callBack);
                                RequestManagerUtil.getRequestManager().remove(tag);
                            }

                            @Override
                            public void onComplete() {
                                RequestManagerUtil.getRequestManager().remove(tag);
                            }
                        }
                );
    }

    @Override
    public void downLoadFile(final String url, HashMap<String, String> headers, final OnFileLoadCallBack downLoadCallable, final BaseRequestCallBack callBack) {
        // When downLoadFinish returns true, no request is built and no tag is registered.
        if (downLoadFinish(url, callBack)) {
            return;
        }
        //初始化发送接口
        Observable<Response<ResponseBody>> observable = getRetrofit().create(RetrofitService.class).downloadFile(url, headers);
        // A separate tag is used for this download's subscription, with the same add and remove
        // pattern as sendRequest.
        final String tag = getTag();
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<Response<ResponseBody>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                RequestManagerUtil.getRequestManager().add(tag, d);
                            }

                            @Override
                            public void onNext(final Response<ResponseBody> value) {
                                // onNext runs on the main thread, so file writing moves to a new
                                // thread. onComplete can then remove the tag while that thread is
                                // still saving.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The body is passed without a status check. saveFile in
                                        // BaseHttpUtil decides both the outcome and the callback.
                                        saveFile(value.body(), url, downLoadCallable, callBack);
                                    }
                                }).start();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Only failures before a response arrives reach here. Save errors
                                // are reported by saveFile.
                                failCallBack(e, callBack);
                                RequestManagerUtil.getRequestManager().remove(tag);
                            }

                            @Override
                            public void onComplete() {
                                RequestManagerUtil.getRequestManager().remove(tag);
                            }
                        }
                );
    }

}
