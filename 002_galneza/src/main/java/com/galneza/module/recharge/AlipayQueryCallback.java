package com.galneza.module.recharge;

import com.galneza.config.AppConfig;

// Queries the order for the Alipay app (pay type AlipayQuick); its order string goes to the Alipay SDK
class AlipayQueryCallback implements Runnable {
    final AlipayChargeFragment owner;

    AlipayQueryCallback(AlipayChargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppConfig.payType = AppConfig.defaultPayType;
        AppConfig.payFlag = 1;
        owner.showLoading("正在查询订单...");
        owner.presenter.requestOrder(owner.paymentInfo);
    }
}
