/*
 * Declares the Retrofit endpoints as RxJava Observables that emit the whole Response with a raw
 * ResponseBody, leaving status checks and body parsing to the caller. Every method takes its URL
 * through @Url and per-call headers through @HeaderMap. GET sends params as query parameters, form
 * POST sends them as a url-encoded body, and the download is marked @Streaming so its body is read
 * as a stream instead of being buffered whole in memory.
 */
package com.peldetra.modulecommon.utils.http.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 创建一个Service接口
 */

public interface RetrofitService {
    /**
     * GET请求
     *
     * @param path    请求Url
     * @param params  请求参数
     * @param headers 请求头
     */
    @GET
    Observable<Response<ResponseBody>> getRequest(@Url String path, @QueryMap Map<String, Object> params, @HeaderMap Map<String, String> headers);

    /**
     * GET请求,下载文件
     */
    @GET
    @Streaming
    Observable<Response<ResponseBody>> downloadFile(@Url String fileUrl, @HeaderMap Map<String, String> headers);

    /***
     * post请求
     *
     * @param path    请求Url
     * @param params  请求参数
     * @param headers 请求头
     */
    @FormUrlEncoded
    @POST
    Observable<Response<ResponseBody>> postRequest(@Url String path,
                                                   @FieldMap Map<String, Object> params,
                                                   @HeaderMap Map<String, String> headers);

    /**
     * post请求(请求参数在请求body中json串)
     */
    @POST
    Observable<Response<ResponseBody>> postRequestJson(@Url String path,
                                                       @Body RequestBody body,
                                                       @HeaderMap Map<String, String> headers);

    /**
     * Same signature as postRequestJson; what is uploaded and its content type come entirely from
     * the RequestBody the caller builds.
     */
    @POST
    Observable<Response<ResponseBody>> uploadFiles(@Url String path,
                                                   @Body RequestBody body,
                                                   @HeaderMap Map<String, String> headers);
}
