/*
 * Routes a tap on one Alipay row by its pay code, compared case-sensitively: "AlipayQuick" queries
 * the order status, "alipayquickwap" starts payment with the item, and any other code does
 * nothing.
 */
package com.galneza.module.recharge;

import android.view.View;

import com.galneza.data.model.OrderInfo;

class AlipayItemClickListener implements View.OnClickListener {
    final AlipayChargeFragment owner;
    final OrderInfo payItem;

    AlipayItemClickListener(AlipayChargeFragment owner, OrderInfo payItem) {
        this.owner = owner;
        this.payItem = payItem;
    }
    @Override
    public void onClick(View v) {
        if ("AlipayQuick".equals(payItem.getPayCode())) {
            owner.queryOrderStatus();
        } else if ("alipayquickwap".equals(payItem.getPayCode())) {
            owner.selectPayItem(payItem);
        }
    }
}
