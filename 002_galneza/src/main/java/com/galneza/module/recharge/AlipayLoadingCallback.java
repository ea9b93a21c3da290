/*
 * Cancelling the owner's loading dialog calls its presenter's unsubscribe; nothing else changes,
 * so the fragment stays open.
 */
package com.galneza.module.recharge;

import android.content.DialogInterface;

// Cancelling the loading drops the pending request
class AlipayLoadingCallback implements DialogInterface.OnCancelListener {
    final AlipayChargeFragment owner;

    AlipayLoadingCallback(AlipayChargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        owner.presenter.unsubscribe();
    }
}
