package com.galneza.module.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.galneza.data.model.OrderInfo;

/**
 * The position indexes items directly. This works because the adapter shows that same list.
 */
class PayCenterItemClickListener implements AdapterView.OnItemClickListener {
    final PayCenterFragment owner;

    PayCenterItemClickListener(PayCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        OrderInfo item = owner.items.get(i);
        owner.dispatchPay(item);
    }
}
