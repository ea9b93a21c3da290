/*
 * Sets the static AppConfig pay type from the tapped item and sets payFlag to 0, then shows a
 * loading message and asks the owner's presenter for an order. Both statics are set before
 * requestOrder and stay set afterwards.
 */
package com.galneza.module.recharge;

import com.galneza.config.AppConfig;
import com.galneza.data.model.OrderInfo;

// Requests the Alipay order for the tapped item's pay code
class AlipayPayCallback implements Runnable {
    final AlipayChargeFragment owner;
    final OrderInfo item;

    AlipayPayCallback(AlipayChargeFragment owner, OrderInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        AppConfig.payType = item.getPayCode();
        AppConfig.payFlag = 0;
        owner.showLoading("正在创建订单...");
        owner.presenter.requestOrder(owner.paymentInfo);
    }
}
