/*
 * Fetches the recharge amounts, point rates, exchange rate text and pay channels with one
 * synchronous GET to app/pay/amounts. It then emits the data object that readData unwraps.
 */
package com.dordavex.gamebox.activity;

import com.dordavex.gamebox.AppConfig;
import com.draratra.engine.HttpURLConnectionEngine;

import org.json.JSONObject;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 从服务器取充值金额、积分倍率和支付渠道
 */
class AmountQueryOnSubscribe implements Observable.OnSubscribe<JSONObject> {

    @Override
    public void call(Subscriber<? super JSONObject> subscriber) {
        try {
            // Network failures and non-zero codes are thrown by readData and reach the subscriber
            // through onError with their message.
            subscriber.onNext(PayOrderOnSubscribe.readData(HttpURLConnectionEngine.Danlimoshi()
                    .startGet4Syn(0, AppConfig.serverUrl + "app/pay/amounts", new HashMap<String, String>())));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
