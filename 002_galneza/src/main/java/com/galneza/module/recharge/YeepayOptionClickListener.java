package com.galneza.module.recharge;

import android.view.View;

import com.galneza.utils.NonceUtil;

// An amount button: the selected item and amount are shown, the amount kept for the charge
class YeepayOptionClickListener implements View.OnClickListener {
    final YeepayChargeFragment owner;
    final String money;

    YeepayOptionClickListener(YeepayChargeFragment owner, String money) {
        this.owner = owner;
        this.money = money;
    }

    @Override
    public void onClick(View v) {
        owner.amount = NonceUtil.toNumber(money);
        owner.productView.setText(owner.payItems.get(owner.selectedIndex).getName());
        owner.amountView.setText(money + "元");
    }
}
