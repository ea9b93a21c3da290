package com.galneza.module.recharge;

// Another coupon is chosen in the pay centre: go back there
class AlipayCouponCallback implements Runnable {
    final AlipayChargeFragment owner;

    AlipayCouponCallback(AlipayChargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.close();
    }
}
