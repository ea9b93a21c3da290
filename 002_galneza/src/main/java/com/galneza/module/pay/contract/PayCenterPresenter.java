/*
 * Pay centre presenter: subscribe and unsubscribe bracket its work. loadPayInfo takes a payment,
 * requestPlatformOrder takes an OrderInfo, and createOrder takes a pay type and an order id.
 */
package com.galneza.module.pay.contract;

import android.content.Context;

import com.galneza.common.PaymentInfo;
import com.galneza.data.model.OrderInfo;

public interface PayCenterPresenter {
    void subscribe();

    void loadPayInfo(Context context, PaymentInfo paymentInfo);

    void requestPlatformOrder(Context context, OrderInfo account, PaymentInfo paymentInfo);

    void createOrder(Context context, String payType, String orderId, PaymentInfo paymentInfo);

    void unsubscribe();
}
