package com.galneza.module.pay;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.galneza.data.model.Coupon;

/**
 * A coupon can be chosen for the order its key names (the platform order the coupons came with),
 * and only while its status is "1" (not used, not expired).
 */
public class CouponValidator {

    public static boolean validate(Context context, Coupon coupon, String couponKey) {
        String message = null;
        if (TextUtils.isEmpty(couponKey)) {
            message = "订单信息有误，请重新选择代金券";
        } else if (!"1".equals(coupon.getStatus())) {
            message = "该代金券已使用或已过期";
        }
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
