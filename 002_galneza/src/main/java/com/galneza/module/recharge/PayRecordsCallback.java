/*
 * Builds the records URL from the base address plus app id and uid, for example appid=7&uid=abc,
 * and pushes an OrderBuilder of type 3 with no order.
 */
package com.galneza.module.recharge;

import com.galneza.config.Constants;

// Shows the player's recharge records, a page of the server
class PayRecordsCallback implements Runnable {
    final PayCenterFragment owner;

    PayRecordsCallback(PayCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String url = Constants.baseUrl + "sdk/pay.records?appid=" + owner.paymentInfo.getAppId() + "&uid=" + owner.paymentInfo.getUid();
        owner.startFragment(OrderBuilder.newInstance(null, 3, url), true);
    }
}
