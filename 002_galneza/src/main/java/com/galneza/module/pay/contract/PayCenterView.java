/*
 * Pay centre view: it shows the bulletin and channels, the coupons with their key, the pay page,
 * and errors.
 */
package com.galneza.module.pay.contract;

import com.galneza.data.model.OrderInfo;
import com.galneza.data.model.PayRecords;

import java.util.List;

public interface PayCenterView {
    void setPresenter(PayCenterPresenter presenter);

    void showRecords(String bulletin, List<OrderInfo> items);

    void onLoadFailed(String message);

    void onCouponsLoaded(PayRecords payRecords, String couponKey);

    /**
     * id tells the messages apart: PlatformOrderSubscriber sends -1 with an error text, and 0 with
     * the order's coupon key when no coupons came back.
     */
    void onCouponFailed(String message, int id);

    // The created order's pay page
    void showPayPage(String url);

    void showError(String message);
}
