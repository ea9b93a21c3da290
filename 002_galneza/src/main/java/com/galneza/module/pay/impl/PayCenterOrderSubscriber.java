/*
 * Delivers the answer to a pay centre order request to the presenter's view; on success the
 * answer's getData() goes to showPayPage.
 */
package com.galneza.module.pay.impl;

import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;

import rx.Subscriber;

// The created order answers the URL of its pay page
class PayCenterOrderSubscriber extends Subscriber<ApiResponse<String>> {
    final PaySdkPresenter presenter;

    PayCenterOrderSubscriber(PaySdkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        Logger.info("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        // Transport errors reach showError with the exception's message, the same path an
        // unsuccessful answer takes.
        presenter.view.showError(e.getMessage());
    }

    @Override
    public void onNext(ApiResponse<String> result) {
        handleResult(result);
    }

    public void handleResult(ApiResponse<String> result) {
        if (result.isSuccess()) {
            presenter.view.showPayPage(result.getData());
        } else {
            presenter.view.showError(result.getMessage());
        }
    }
}
