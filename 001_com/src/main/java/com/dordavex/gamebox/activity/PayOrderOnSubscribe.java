/*
 * Places orders for PayActivity's current username, sum and payType through createOrder, a
 * synchronous POST to app/pay/order. It emits the order data, and call itself uses the
 * alipayQuickbox channel. readData is the shared reply check for the pay tasks, turning an error
 * prefix or a non-zero code into an exception.
 */
package com.dordavex.gamebox.activity;

import com.dordavex.gamebox.AppConfig;
import com.draratra.engine.HttpURLConnectionEngine;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 向服务器下单（支付宝快捷）；其它渠道的下单也经由createOrder
 */
class PayOrderOnSubscribe implements Observable.OnSubscribe<JSONObject> {

    /** 为PayActivity.username充值PayActivity.sum元，返回订单 */
    static JSONObject createOrder(String channel) throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        // These values come from PayActivity's static fields, so they must be set before the order
        // is placed.
        params.put("username", PayActivity.username);
        params.put("sum", PayActivity.sum);
        params.put("channel", channel);
        params.put("payType", PayActivity.payType);
        return readData(HttpURLConnectionEngine.Danlimoshi()
                .startPost4Syn(0, AppConfig.serverUrl + "app/pay/order", params));
    }

    /** 服务器的回复 {"code":0,"msg":"","data":{...}}：code非0时以msg为错误 */
    static JSONObject readData(String result) throws Exception {
        // A reply starting with the engine's error prefix becomes an IOException with a fixed
        // text.
        if (result.startsWith(HttpURLConnectionEngine.KHTTPERRSTART)) {
            throw new IOException("网络连接失败");
        }
        JSONObject json = new JSONObject(result);
        // A missing code counts as 0 and passes; code 1 with msg "x" throws Exception("x").
        if (json.optInt("code") != 0) {
            throw new Exception(json.optString("msg"));
        }
        // getJSONObject throws when data is absent, so a success reply without data still fails.
        return json.getJSONObject("data");
    }

    @Override
    public void call(Subscriber<? super JSONObject> subscriber) {
        try {
            subscriber.onNext(createOrder("alipayQuickbox"));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
