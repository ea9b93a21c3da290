package com.galneza.module.recharge;

import com.galneza.data.model.Coupon;

/**
 * Applies the chosen coupon to the summary and the payment info, then closes the dialog. Without a
 * user the account stays empty, as buildList shows it.
 */
class CouponSelectListener implements CouponSelectCallback {
    final PayCenterFragment owner;

    CouponSelectListener(PayCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCouponSelected(CouponDialog dialog, Coupon coupon) {
        owner.showSummary(owner.user != null ? owner.user.userName : "", coupon.getMoney());
        owner.paymentInfo.setCoupon(coupon);
        owner.updatePaymentInfo(owner.paymentInfo);
        owner.moreView.setText("已选择：" + coupon.getName() + " 代金券");
        dialog.dismiss();

        // The coupon covers the whole amount
        if (owner.paymentInfo.getAmount() - coupon.getMoney() == 0.0F) {
            PendingOrder pendingOrder = PendingOrder.newInstance();
            owner.startFragment(pendingOrder, true);
        }
    }
}
