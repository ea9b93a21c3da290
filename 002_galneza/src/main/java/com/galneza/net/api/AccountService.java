/*
 * Retrofit interface whose three calls post the same nine form fields to sdk/{code} and differ
 * only in reply type. Each returns a cold Observable, so nothing is sent until it is subscribed.
 */
package com.galneza.net.api;

import com.galneza.net.http.response.ApiResponse;
import com.galneza.net.model.AccountListData;
import com.galneza.net.model.ResultData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * 平台账号：查询、登录、注册。
 */
public interface AccountService {
    /**
     * encoded=true puts the name into the path unescaped, so the name for code 7 in
     * ApiCodeProvider gives sdk/account.query.
     */
    @FormUrlEncoded
    @POST("sdk/{code}")
    Observable<ApiResponse<AccountListData>> queryAccount(@Path(value = "code", encoded = true) String code,
            @Field("appid") String appId,
            @Field("platform") String platform,
            @Field("data") String data,
            @Field("encrypt") String encrypt,
            @Field("compress") String compress,
            @Field("version") String version,
            @Field("nonce") String nonce,
            @Field("build") String build,
            @Field("source") String source);

    /**
     * Login and register both deliver a ResultData; only the query delivers AccountListData.
     */
    @FormUrlEncoded
    @POST("sdk/{code}")
    Observable<ApiResponse<ResultData>> login(@Path(value = "code", encoded = true) String code,
            @Field("appid") String appId,
            @Field("platform") String platform,
            @Field("data") String data,
            @Field("encrypt") String encrypt,
            @Field("compress") String compress,
            @Field("version") String version,
            @Field("nonce") String nonce,
            @Field("build") String build,
            @Field("source") String source);

    /**
     * With the same code and fields this sends exactly what login would; the path segment decides
     * which service runs.
     */
    @FormUrlEncoded
    @POST("sdk/{code}")
    Observable<ApiResponse<ResultData>> register(@Path(value = "code", encoded = true) String code,
            @Field("appid") String appId,
            @Field("platform") String platform,
            @Field("data") String data,
            @Field("encrypt") String encrypt,
            @Field("compress") String compress,
            @Field("version") String version,
            @Field("nonce") String nonce,
            @Field("build") String build,
            @Field("source") String source);
}
