/*
 * Callback that hands back the coupon chosen in a coupon dialog, along with that dialog.
 */
package com.galneza.module.recharge;

import com.galneza.data.model.Coupon;

interface CouponSelectCallback {
    void onCouponSelected(CouponDialog dialog, Coupon coupon);
}
