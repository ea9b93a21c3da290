package com.galneza.config;

import com.galneza.data.model.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay centre's settings: the pay type and flag of the current Alipay request (reset to their
 * defaults whenever the pay centre loads), whether coupons are offered, the coupons last loaded and
 * the service phone the server gave with the pay information.
 */
public class AppConfig {
    public static final String defaultPayType = "AlipayQuick";
    public static final int defaultPayFlag = 0;
    public static String payType = defaultPayType;
    // 0: pay, 1: query the order for the Alipay app
    public static int payFlag = defaultPayFlag;
    public static boolean couponEnabled = true;
    public static final List<Coupon> coupons = new ArrayList<>();
    public static String servicePhone = "";
}
