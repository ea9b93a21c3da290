/*
 * Forwards the CommonResult of a coupon order request from OrderPresenter to onOrderCreated on the
 * view. A failure calls onFailure with the exception message, and completion has no effect.
 */
package com.galneza.module.pay.impl;

import com.galneza.net.model.CommonResult;

import rx.Subscriber;

class OrderStatusSubscriber extends Subscriber<CommonResult> {
    final OrderPresenter presenter;

    OrderStatusSubscriber(OrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.onFailure(e.getMessage());
    }

    @Override
    public void onNext(CommonResult orderResult) {
        handleResult(orderResult);
    }

    public void handleResult(CommonResult orderStatus) {
        presenter.view.onOrderCreated(orderStatus);
    }
}
