/*
 * Static helpers that each return a new HashMap of snake_case request fields. Several build on one
 * another, so a key added to a base map also appears in every map built from it. Values keep their
 * Java types, so an int and a String with the same digits end up different in JSON.
 */
package com.galneza.net.params;

import android.content.Context;

import com.galneza.common.PaymentInfo;
import com.galneza.config.AppConfig;

import java.util.HashMap;

/**
 * 绑定手机、实名认证和支付请求的参数。
 */
public class ParamBuilder {

    /**
     * Three keys: appid as a number, plus uid and phone.
     */
    public static HashMap<String, Object> buildSmsCodeParams(Context context, int appId, String userId, String phone) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("uid", userId);
        params.put("phone", phone);
        return params;
    }

    public static HashMap<String, Object> buildBindPhoneParams(Context context, String userId, String code, String phone, int appId) {
        // Reuses the SMS map, so a bind holds appid, uid, phone and code, four keys in all.
        HashMap<String, Object> params = buildSmsCodeParams(context, appId, userId, phone);
        params.put("code", code);
        return params;
    }

    public static HashMap<String, Object> buildRealNameParams(Context context, String appId, String channelId, String userId, String realName, String cardId) {
        HashMap<String, Object> params = new HashMap<>();
        // appid is a String here but an int elsewhere, so Gson writes it as "7" rather than 7.
        // RequestSigner's sign text shows 7 either way.
        params.put("appid", appId);
        params.put("channel_id", channelId);
        params.put("uid", userId);
        params.put("real_name", realName);
        params.put("card_id", cardId);
        return params;
    }

    public static HashMap<String, Object> buildAccountParams(Context context, int appId, String uid, String channelId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("uid", uid);
        params.put("channel_id", channelId);
        return params;
    }

    /**
     * Starts from the account map and adds twelve keys, fifteen in all. The amount and level
     * arrive already as strings.
     */
    public static HashMap<String, Object> buildPlatformOrderParams(int appId, String channelId, String billNo, String uid, String subject,
                                                                   String extraInfo, String amount, String serverId, String payType,
                                                                   String isTest, String roleName, String level, String userName,
                                                                   String roleId, String productName) {
        // buildAccountParams never reads its context, so null is accepted here.
        HashMap<String, Object> params = buildAccountParams(null, appId, uid, channelId);
        params.put("bill_no", billNo);
        params.put("subject", subject);
        params.put("extra_info", extraInfo);
        params.put("amount", amount);
        params.put("server_id", serverId);
        params.put("pay_type", payType);
        params.put("is_test", isTest);
        params.put("role_name", roleName);
        params.put("level", level);
        params.put("username", userName);
        params.put("role_id", roleId);
        params.put("product_name", productName);
        return params;
    }

    /**
     * Standalone map with no channel_id; the order reference goes under order_id, not bill_no.
     */
    public static HashMap<String, Object> buildCreateOrderParams(Context context, int appId, String amount, String payType, String orderId, String uid) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("amount", amount);
        params.put("pay_type", payType);
        params.put("order_id", orderId);
        params.put("uid", uid);
        return params;
    }

    public static HashMap<String, Object> buildAliPayParams(int appId, PaymentInfo paymentInfo, float payAmount) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("appid", appId);
        params.put("uid", paymentInfo.getUid());
        params.put("bill_no", paymentInfo.getBillNo());
        params.put("product_name", paymentInfo.getProductname());
        // String.valueOf on the float gives "20.0" for 20, not "20".
        params.put("amount", String.valueOf(payAmount));
        // pay_type and pay_flag take AppConfig's static values as they stand at call time.
        params.put("pay_type", AppConfig.payType);
        params.put("pay_flag", AppConfig.payFlag);
        return params;
    }
}
