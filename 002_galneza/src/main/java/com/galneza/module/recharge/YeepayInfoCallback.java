/*
 * Shows a one-button alert on the owner's activity, whose message is a string resource found by
 * name through ResUtils. The button has no listener, so it only dismisses the alert.
 */
package com.galneza.module.recharge;

import android.app.AlertDialog;

import com.galneza.utils.ResUtils;

// Explains the platform coins
class YeepayInfoCallback implements Runnable {
    final YeepayChargeFragment owner;

    YeepayInfoCallback(YeepayChargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(owner.getActivity())
                .setTitle("平台币说明")
                .setMessage(ResUtils.getStringId(owner.getActivity(), "sj_pay_ptb_explain"))
                .setPositiveButton("确定", null)
                .show();
    }
}
