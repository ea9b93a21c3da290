package com.galneza.module.recharge;

import com.galneza.data.model.OrderInfo;

/**
 * Creates the order of the tapped channel through the pay centre's presenter, which then shows its
 * pay page.
 */
class Pay19Callback implements Runnable {
    final PayCenterFragment owner;
    final OrderInfo item;

    Pay19Callback(PayCenterFragment owner, OrderInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.showLoading("正在创建订单...");
        owner.presenter.createOrder(owner.getActivity(), item.getPayCode(), owner.paymentInfo.getBillNo(), owner.paymentInfo);
    }
}
