/*
 * Turns the ApiResponse of a pay request into a view callback. A successful response calls
 * onPaySuccess and an unsuccessful one calls onPayFailed, each with the response's data string,
 * while a thrown error calls onPayFailed with the exception message.
 */
package com.galneza.module.pay.impl;

import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;

import rx.Subscriber;

class PayResultSubscriber extends Subscriber<ApiResponse<String>> {
    final PayPresenter presenter;

    PayResultSubscriber(PayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        Logger.log("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.onPayFailed(e.getMessage());
    }

    @Override
    public void onNext(ApiResponse<String> payResult) {
        handleResult(payResult);
    }

    public void handleResult(ApiResponse<String> payResult) {
        if (payResult.isSuccess()) {
            presenter.view.onPaySuccess(payResult.getData());
        } else {
            presenter.view.onPayFailed(payResult.getData());
        }
    }
}
