package com.galneza.module.pay.impl;

import com.galneza.data.model.PayRecords;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;

import rx.Subscriber;

/**
 * The platform order comes back with the coupons that can pay it and its key. Without coupons the
 * key goes to the view as the message of id 0.
 */
class PlatformOrderSubscriber extends Subscriber<ApiResponse<PayRecords>> {
    final PaySdkPresenter presenter;

    PlatformOrderSubscriber(PaySdkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        Logger.info("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.onCouponFailed(e.getMessage(), -1);
    }

    @Override
    public void onNext(ApiResponse<PayRecords> result) {
        handleResult(result);
    }

    public void handleResult(ApiResponse<PayRecords> result) {
        if (result.isSuccess() && result.getData() != null) {
            PayRecords records = result.getData();
            if (records.getCoupons() != null && records.getCoupons().size() > 0) {
                presenter.view.onCouponsLoaded(records, records.getCouponKey());
            } else {
                presenter.view.onCouponFailed(records.getCouponKey(), 0);
            }
        } else {
            presenter.view.onCouponFailed(result.getMessage(), -1);
        }
    }
}
