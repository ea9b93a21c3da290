/*
 * Singleton that caches one Retrofit with RxJava call adapters and Gson conversion, and records in
 * builtFor which base address it was built for.
 */
package com.galneza.net.http;

import com.galneza.config.Constants;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按当前的 Constants.baseUrl 建 Retrofit，地址变了就重建。
 */
public class RetrofitManager {
    private static RetrofitManager instance;
    private Retrofit retrofit;
    private String builtFor;

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    // 各类接口都在同一个服务器地址下
    public synchronized Retrofit getRetrofit(int type) {
        // A changed Constants.baseUrl makes the next call build a new instance. Retrofit requires
        // that address to end with a slash so relative paths like sdk/{code} resolve under it.
        if (retrofit == null || !Constants.baseUrl.equals(builtFor)) {
            builtFor = Constants.baseUrl;
            retrofit = new Retrofit.Builder()
                    .baseUrl(builtFor)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
