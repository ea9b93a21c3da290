/*
 * Passes a tapped row to dispatchPay with the item at the same position in owner.items, the list
 * the adapter displays.
 */
package com.galneza.module.recharge;

import android.view.View;
import android.widget.AdapterView;


class PayCenterItemClickListener implements AdapterView.OnItemClickListener {
    final PayCenterFragment owner;

    PayCenterItemClickListener(PayCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        owner.dispatchPay(owner.items.get(position));
    }
}
