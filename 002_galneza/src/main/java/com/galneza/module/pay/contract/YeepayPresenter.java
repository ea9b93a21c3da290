/*
 * Card pay presenter: it lists a channel's pay items, then charges one with an amount, a card
 * number and a card password.
 */
package com.galneza.module.pay.contract;

import android.content.Context;

import com.galneza.common.PaymentInfo;
import com.galneza.data.model.OrderInfo;

public interface YeepayPresenter {
    void loadPayItems(OrderInfo order);

    void charge(Context context, PaymentInfo paymentInfo, OrderInfo payItem, String amount, String cardNo, String cardPwd);
}
