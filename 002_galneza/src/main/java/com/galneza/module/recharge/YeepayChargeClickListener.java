/*
 * Checks run in order: amount, card number, then password. The first gap stops the charge with one
 * toast, and trimmed inputs mean spaces alone count as empty.
 */
package com.galneza.module.recharge;

import android.text.TextUtils;
import android.view.View;

/**
 * Charges the selected item's chosen amount with the card's number and password; each missing one is
 * asked for first.
 */
class YeepayChargeClickListener implements View.OnClickListener {
    final YeepayChargeFragment owner;

    YeepayChargeClickListener(YeepayChargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String cardNo = owner.numInput.getText().toString().trim();
        String cardPwd = owner.pwdInput.getText().toString().trim();
        // Testing the empty list first keeps payItems.get(selectedIndex) below from running on an
        // empty list. The amount label stays empty until an amount button sets it.
        if (owner.payItems.isEmpty() || TextUtils.isEmpty(owner.amountView.getText())) {
            owner.showToast("请选择充值金额");
        } else if (TextUtils.isEmpty(cardNo)) {
            owner.showToast("请输入卡号");
        } else if (TextUtils.isEmpty(cardPwd)) {
            owner.showToast("请输入卡密");
        } else {
            owner.presenter.charge(owner.getActivity(), owner.paymentInfo, owner.payItems.get(owner.selectedIndex),
                    String.valueOf(owner.amount), cardNo, cardPwd);
        }
    }
}
