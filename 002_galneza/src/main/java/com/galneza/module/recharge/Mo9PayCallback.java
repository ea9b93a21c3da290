package com.galneza.module.recharge;

import com.galneza.data.model.OrderInfo;

// Creates the tapped channel's order as OtherPayCallback does
class Mo9PayCallback extends OtherPayCallback {
    Mo9PayCallback(PayCenterFragment owner, OrderInfo item) {
        super(owner, item);
    }
}
