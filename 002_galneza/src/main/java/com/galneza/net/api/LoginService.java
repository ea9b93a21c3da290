/*
 * Single Retrofit call that posts the login form to sdk/{code} and reads a token reply.
 */
package com.galneza.net.api;

import com.galneza.net.http.response.ApiResponse;
import com.galneza.net.model.LoginData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * 账号密码登录。
 */
public interface LoginService {
    /**
     * Uses the same nine-field form as the account and phone services. The token sits in LoginData
     * and is null if the reply lacks it.
     */
    @FormUrlEncoded
    @POST("sdk/{code}")
    Observable<ApiResponse<LoginData>> authenticate(@Path(value = "code", encoded = true) String code,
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
