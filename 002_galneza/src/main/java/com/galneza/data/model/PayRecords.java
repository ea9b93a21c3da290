package com.galneza.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay information the server answers for a payment: the bulletin, the service phone, the pay channels and the
 * coupons with the key of the order they are for.
 */
public class PayRecords {
    private String bulletin;
    private String couponKey;
    private String servicePhone;
    private List<OrderInfo> channels;
    private List<Coupon> coupons = new ArrayList<>();

    public String getBulletin() {
        return bulletin;
    }

    public String getCouponKey() {
        return couponKey;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public List<OrderInfo> getChannels() {
        return channels;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

}
