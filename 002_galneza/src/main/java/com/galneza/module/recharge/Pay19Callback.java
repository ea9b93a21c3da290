package com.galneza.module.recharge;

import com.galneza.data.model.OrderInfo;

// Creates the tapped channel's order as OtherPayCallback does
class Pay19Callback extends OtherPayCallback {
    Pay19Callback(PayCenterFragment owner, OrderInfo item) {
        super(owner, item);
    }
}
