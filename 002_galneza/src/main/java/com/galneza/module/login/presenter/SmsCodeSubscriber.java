/*
 * Handles the result of the SMS-code request for PhoneLoginPresenter. On success it passes the
 * phone and code from the response data to onSmsCodeSent, so getData() must be non-null in that
 * case. A failed response or a stream error reaches showError, and stream errors are also logged.
 */
package com.galneza.module.login.presenter;

import com.galneza.net.model.PhoneInfoData;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;

import rx.Subscriber;

class SmsCodeSubscriber extends Subscriber {
    final PhoneLoginPresenter presenter;

    SmsCodeSubscriber(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        Logger.info("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e);
        presenter.view.showError(e.getMessage());
    }

    public void handleResult(ApiResponse<PhoneInfoData> result) {
        if (result.isSuccess()) {
            presenter.view.onSmsCodeSent(result.getData().getPhone(), result.getData().getCode());
        } else {
            presenter.view.showError(result.getMessage());
        }
    }

    @Override
    public void onNext(Object apiResponseResult) {
        handleResult((ApiResponse<PhoneInfoData>) apiResponseResult);
    }
}
