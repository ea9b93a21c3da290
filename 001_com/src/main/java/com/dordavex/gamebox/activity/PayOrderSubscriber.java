/*
 * Receives a created order as a JSONObject and passes its subject, body, order number, price and
 * notify URL to PayActivity.pay; any error is shown through PayActivity.showMessage.
 */
package com.dordavex.gamebox.activity;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 订单已建：交给支付宝快捷支付
 */
class PayOrderSubscriber extends Subscriber {

    final PayActivity activity;

    PayOrderSubscriber(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        activity.showMessage(e.getMessage());
    }

    @Override
    public void onNext(Object result) {
        // optString turns a missing key into an empty string, so pay never receives null for these
        // five values.
        JSONObject order = (JSONObject) result;
        activity.pay(order.optString("subject"), order.optString("body"), order.optString("orderNo"),
                order.optString("price"), order.optString("notifyUrl"));
    }
}
