/*
 * Creates an order through PayOrderOnSubscribe.createOrder with the "Wechatbox" channel, emits it
 * once and completes; any exception goes to onError instead.
 */
package com.dordavex.gamebox.activity;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 微信支付下单，得到订单的支付页地址
 */
class WechatPayOnSubscribe implements Observable.OnSubscribe<JSONObject> {

    @Override
    public void call(Subscriber<? super JSONObject> subscriber) {
        try {
            subscriber.onNext(PayOrderOnSubscribe.createOrder("Wechatbox"));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
