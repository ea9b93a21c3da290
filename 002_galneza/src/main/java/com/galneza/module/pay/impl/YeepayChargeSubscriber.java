/*
 * Relays the card charge answer to the presenter's view through showError, for transport errors
 * and for answers alike.
 */
package com.galneza.module.pay.impl;

import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;

import rx.Subscriber;

// The server's answer to a card charge is shown as it is
class YeepayChargeSubscriber extends Subscriber<ApiResponse<String>> {
    final YeepayPresenterImpl presenter;

    YeepayChargeSubscriber(YeepayPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        Logger.info("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.showError(e.getMessage());
    }

    @Override
    public void onNext(ApiResponse<String> result) {
        // There is no isSuccess check here, so a successful charge also reaches the view through
        // showError with the server's message.
        presenter.view.showError(result.getMessage());
    }
}
