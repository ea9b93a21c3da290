/*
 * Opens the payment page for a created order by passing its url field to PayActivity.openYeepayWeb
 * with request code 1000; errors are shown as a message.
 */
package com.dordavex.gamebox.activity;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 打开订单的支付页，结果回到PayActivity.onActivityResult
 */
class YeepayOnekeySubscriber extends Subscriber {

    final PayActivity activity;

    YeepayOnekeySubscriber(PayActivity activity) {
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
    public void onNext(Object order) {
        // A reply without url passes an empty string.
        activity.openYeepayWeb(1000, ((JSONObject) order).optString("url"));
    }
}
