package com.galneza.module.pay.impl;

import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;

import rx.Subscriber;

// The Alipay order answers an order string for the Alipay SDK or the URL of a pay page
class AliPayOrderSubscriber extends Subscriber<ApiResponse<String>> {
    final AliPayPresenter presenter;

    AliPayOrderSubscriber(AliPayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        Logger.info("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.onLoadFailed(e.getMessage());
    }

    @Override
    public void onNext(ApiResponse<String> result) {
        handleResult(result);
    }

    public void handleResult(ApiResponse<String> result) {
        if (result.isSuccess()) {
            presenter.view.onPaymentResult(result.getData());
        } else {
            presenter.view.onLoadFailed(result.getMessage());
        }
    }
}
