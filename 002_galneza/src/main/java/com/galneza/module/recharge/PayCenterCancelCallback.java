/*
 * As a cancel listener it fires only when the dialog is cancelled, not on a plain dismiss, and
 * then calls the owner's close.
 */
package com.galneza.module.recharge;

import android.content.DialogInterface;

// Cancelling the loading leaves the pay centre
class PayCenterCancelCallback implements DialogInterface.OnCancelListener {
    final PayCenterFragment owner;

    PayCenterCancelCallback(PayCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.close();
    }
}
