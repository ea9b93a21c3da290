package com.galneza.module.recharge;

import com.galneza.data.model.OrderInfo;

// Creates the tapped channel's order as OtherPayCallback does
class WechatPayCallback extends OtherPayCallback {
    WechatPayCallback(PayCenterFragment owner, OrderInfo item) {
        super(owner, item);
    }
}
