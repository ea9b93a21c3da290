/*
 * After the merchant config arrives, passes its code field to PayActivity.parseConfig and then
 * requests the order; errors show the exception message.
 */
package com.dordavex.gamebox.activity;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 读入商户配置，再下单
 */
class AlipaySubscriber extends Subscriber {

    final PayActivity activity;

    AlipaySubscriber(PayActivity activity) {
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
    public void onNext(Object config) {
        // parseConfig runs first, so whatever it stores is in place when fetchPayOrder starts.
        activity.parseConfig(((JSONObject) config).optString("code"));
        activity.fetchPayOrder();
    }
}
