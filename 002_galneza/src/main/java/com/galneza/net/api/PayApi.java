package com.galneza.net.api;

import com.galneza.data.model.PayRecords;
import com.galneza.net.http.response.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;

/**
 * 充值中心、支付宝和平台币充值的请求。
 */
public interface PayApi {
    // 充值中心的支付信息：公告、充值方式和客服电话
    @FormUrlEncoded
    @POST("sdk/{code}")
    Observable<ApiResponse<PayRecords>> queryAccount(@Path(value = "code", encoded = true) String code,
            @Field("appid") String appId,
            @Field("platform") String platform,
            @Field("data") String data,
            @Field("encrypt") String encrypt,
            @Field("compress") String compress,
            @Field("version") String version,
            @Field("uid") String uid,
            @Field("source") String source);

    // 平台订单，回复能支付它的代金券
    @FormUrlEncoded
    @POST("sdk/{code}")
    Observable<ApiResponse<PayRecords>> platformOrder(@Path(value = "code", encoded = true) String code,
            @Field("appid") String appId,
            @Field("platform") String platform,
            @Field("data") String data,
            @Field("encrypt") String encrypt,
            @Field("compress") String compress,
            @Field("version") String version,
            @Field("uid") String uid,
            @Field("source") String source);

    // 创建订单，回复支付页地址
    @FormUrlEncoded
    @POST("sdk/{code}")
    Observable<ApiResponse<String>> createOrder(@Path(value = "code", encoded = true) String code,
            @Field("appid") String appId,
            @Field("platform") String platform,
            @Field("data") String data,
            @Field("encrypt") String encrypt,
            @Field("compress") String compress,
            @Field("version") String version,
            @Field("uid") String uid,
            @Field("build") String build,
            @Field("source") String source);

    // 支付宝订单，回复给支付宝 SDK 的订单串或支付页地址
    @FormUrlEncoded
    @POST("sdk/{code}")
    Observable<ApiResponse<String>> aliPayOrder(@Path(value = "code", encoded = true) String code,
            @Field("appid") String appId,
            @Field("platform") String platform,
            @Field("data") String data,
            @Field("encrypt") String encrypt,
            @Field("compress") String compress,
            @Field("version") String version,
            @Field("uid") String uid,
            @Field("source") String source);
}
