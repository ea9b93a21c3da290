/*
 * Inherits all handling from YeepayOnekeySubscriber; only the type differs.
 */
package com.dordavex.gamebox.activity;

/**
 * 打开订单的支付页，同YeepayOnekeySubscriber
 */
class WechatPaySubscriber extends YeepayOnekeySubscriber {

    WechatPaySubscriber(PayActivity activity) {
        super(activity);
    }
}
