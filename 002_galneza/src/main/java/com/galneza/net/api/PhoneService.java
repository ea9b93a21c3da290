/*
 * Retrofit interface for phone-number flows: three form posts to sdk/{code} that share one
 * nine-field form. The SMS call reads PhoneInfoData, while login and register read ResultData.
 */
package com.galneza.net.api;

import com.galneza.net.http.response.ApiResponse;
import com.galneza.net.model.PhoneInfoData;
import com.galneza.net.model.ResultData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * 手机号：验证码、登录、注册。
 */
public interface PhoneService {
    /**
     * Identical in path, fields and reply to ApiService.sendSmsCode, so either one can send the
     * SMS request.
     */
    @FormUrlEncoded
    @POST("sdk/{code}")
    Observable<ApiResponse<PhoneInfoData>> sendSmsCode(@Path(value = "code", encoded = true) String code,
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
     * encoded=true inserts the name as given, so the name for code 3 in ApiCodeProvider gives
     * sdk/phone.login.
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
     * Fields match login exactly; only the code passed in, such as phone.register, separates the
     * two requests.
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
