package com.galneza.module.recharge;

import android.view.View;

/**
 * Places the platform order, which answers the coupons that can pay it; the coupon dialog opens with
 * them.
 */
class CouponUseClickListener implements View.OnClickListener {
    final PayCenterFragment owner;

    CouponUseClickListener(PayCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showLoading("正在加载代金券...");
        owner.presenter.requestPlatformOrder(owner.getActivity(), null, owner.paymentInfo);
    }
}
