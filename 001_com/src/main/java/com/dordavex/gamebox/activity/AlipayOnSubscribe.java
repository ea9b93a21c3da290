/*
 * Fetches the Alipay merchant settings with one synchronous GET to app/pay/alipayconfig, unwraps
 * the reply through PayOrderOnSubscribe.readData, and emits the data object.
 */
package com.dordavex.gamebox.activity;

import com.dordavex.gamebox.AppConfig;
import com.draratra.engine.HttpURLConnectionEngine;

import org.json.JSONObject;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 从服务器取支付宝快捷支付的商户配置（加密）
 */
class AlipayOnSubscribe implements Observable.OnSubscribe<JSONObject> {

    @Override
    public void call(Subscriber<? super JSONObject> subscriber) {
        try {
            // readData throws on a network error prefix or a non-zero code, so those cases reach
            // onError carrying the message.
            subscriber.onNext(PayOrderOnSubscribe.readData(HttpURLConnectionEngine.Danlimoshi()
                    .startGet4Syn(0, AppConfig.serverUrl + "app/pay/alipayconfig", new HashMap<String, String>())));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
