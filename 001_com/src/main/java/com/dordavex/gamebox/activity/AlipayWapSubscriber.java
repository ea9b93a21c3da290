/*
 * Reuses YeepayOnekeySubscriber's handling unchanged for Alipay web-payment orders.
 */
package com.dordavex.gamebox.activity;

/**
 * 打开订单的支付页，同YeepayOnekeySubscriber
 */
class AlipayWapSubscriber extends YeepayOnekeySubscriber {

    AlipayWapSubscriber(PayActivity activity) {
        super(activity);
    }
}
