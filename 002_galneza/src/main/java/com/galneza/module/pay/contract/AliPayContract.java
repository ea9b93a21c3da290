/*
 * Alipay presenter: subscribe and unsubscribe bracket its work, requestOrder takes a payment, and
 * startAliPay takes an activity and an order string.
 */
package com.galneza.module.pay.contract;

import android.app.Activity;

import com.galneza.common.PaymentInfo;

public interface AliPayContract {
    void subscribe();

    void requestOrder(PaymentInfo paymentInfo);

    void startAliPay(Activity activity, String orderInfo);

    void unsubscribe();
}
