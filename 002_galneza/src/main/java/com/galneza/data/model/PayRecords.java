package com.galneza.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay information the server answers for a payment: the bulletin, the service phone, the pay channels and the
 * coupons with the key of the order they are for, and whether the player must still bind a phone or pass the real-name
 * check before paying.
 */
public class PayRecords {
    private String bulletin;
    private String couponKey;
    private String servicePhone;
    private List<OrderInfo> channels;
    private List<Coupon> coupons = new ArrayList<>();
    private boolean needBindPhone;
    private boolean needRealName;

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

    public boolean isNeedBindPhone() {
        return needBindPhone;
    }

    public boolean isNeedRealName() {
        return needRealName;
    }

}
