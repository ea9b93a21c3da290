package com.galneza.module.recharge;

import com.galneza.data.model.OrderInfo;

// Opens the platform-coin recharge with the channel's pay items
class YeepayCallback implements Runnable {
    final PayCenterFragment owner;
    final OrderInfo item;

    YeepayCallback(PayCenterFragment owner, OrderInfo item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        owner.startFragment(YeepayChargeFragment.newInstance(item), true);
    }
}
