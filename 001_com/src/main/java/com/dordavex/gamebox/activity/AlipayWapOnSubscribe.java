/*
 * Creates an order on the alipayQuickWapbox channel through PayOrderOnSubscribe.createOrder and
 * emits the order data, or passes any failure to onError.
 */
package com.dordavex.gamebox.activity;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 支付宝网页支付下单，得到订单的支付页地址
 */
class AlipayWapOnSubscribe implements Observable.OnSubscribe<JSONObject> {

    @Override
    public void call(Subscriber<? super JSONObject> subscriber) {
        try {
            subscriber.onNext(PayOrderOnSubscribe.createOrder("alipayQuickWapbox"));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
