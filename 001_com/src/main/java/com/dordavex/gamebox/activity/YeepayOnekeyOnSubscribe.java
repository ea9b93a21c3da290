/*
 * Creates an order through PayOrderOnSubscribe.createOrder with the "yeepay" channel, emits it and
 * completes, or passes the exception to onError, following the same steps as WechatPayOnSubscribe.
 */
package com.dordavex.gamebox.activity;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 易宝一键支付下单（PayActivity.payType：1储蓄卡、2易宝），得到订单的支付页地址
 */
class YeepayOnekeyOnSubscribe implements Observable.OnSubscribe<JSONObject> {

    @Override
    public void call(Subscriber<? super JSONObject> subscriber) {
        try {
            subscriber.onNext(PayOrderOnSubscribe.createOrder("yeepay"));
            subscriber.onCompleted();
        } catch (Exception e) {
            subscriber.onError(e);
        }
    }
}
