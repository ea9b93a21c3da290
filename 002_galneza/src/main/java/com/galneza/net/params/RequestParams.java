package com.galneza.net.params;

import android.content.Context;

import java.util.HashMap;

/**
 * 登录、账号、手机号请求的参数。
 */
public class RequestParams {

    private static HashMap<String, Object> base(Context context, int appId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        return params;
    }

    public static HashMap<String, Object> buildLoginParams(Context context, int appId, String username, String password, String channel) {
        HashMap<String, Object> params = base(context, appId);
        params.put("username", username);
        params.put("password", password);
        params.put("channel", channel);
        return params;
    }

    public static HashMap<String, Object> buildQueryParams(Context context, int appId, String account) {
        HashMap<String, Object> params = base(context, appId);
        params.put("account", account);
        return params;
    }

    public static HashMap<String, Object> buildAccountLoginParams(Context context, int appId, String account, String password) {
        HashMap<String, Object> params = base(context, appId);
        params.put("account", account);
        params.put("password", password);
        return params;
    }

    public static HashMap<String, Object> buildAccountRegisterParams(Context context, int appId, String account, String password, String phone, String imei) {
        HashMap<String, Object> params = base(context, appId);
        params.put("account", account);
        params.put("password", password);
        params.put("phone", phone);
        params.put("imei", imei);
        return params;
    }

    public static HashMap<String, Object> buildSmsParams(Context context, int appId, String phone, String channel) {
        HashMap<String, Object> params = base(context, appId);
        params.put("phone", phone);
        params.put("channel", channel);
        return params;
    }

    public static HashMap<String, Object> buildPhoneLoginParams(Context context, int appId, String phone, String code, String channel) {
        HashMap<String, Object> params = buildSmsParams(context, appId, phone, channel);
        params.put("code", code);
        return params;
    }

    public static HashMap<String, Object> buildPhoneRegisterParams(Context context, int appId, String phone, String code, String channel) {
        return buildPhoneLoginParams(context, appId, phone, code, channel);
    }
}
