/*
 * Handles taps in a CouponDialog list. CouponValidator checks the coupon at the tapped position
 * against the dialog's lastCouponKey, and only a valid coupon reaches the dialog's couponCallback,
 * when one is set.
 */
package com.galneza.module.recharge;

import android.view.View;
import android.widget.AdapterView;

import com.galneza.data.model.Coupon;
import com.galneza.module.pay.CouponValidator;

class CouponItemClickListener implements AdapterView.OnItemClickListener {
    final CouponDialog owner;

    CouponItemClickListener(CouponDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Coupon coupon = owner.coupons.get(position);
        if (CouponValidator.validate(owner.getActivity(), coupon, owner.lastCouponKey)) {
            if (owner.couponCallback != null)
                owner.couponCallback.onCouponSelected(owner, coupon);
        }
    }
}
