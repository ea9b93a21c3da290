/*
 * Delivers the phone-login response to PhoneLoginPresenter's view. On success it calls
 * onPhoneLoginSuccess with the phone and code captured at request time rather than values from the
 * response, and otherwise calls showError with the server message. Stream errors are wrapped in a
 * new Exception, logged at info level and shown as errors.
 */
package com.galneza.module.login.presenter;

import com.galneza.net.model.ResultData;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;

import rx.Subscriber;

class PhoneLoginSubscriber extends Subscriber {
    final PhoneLoginPresenter presenter;
    final String phone;
    final String code;

    PhoneLoginSubscriber(PhoneLoginPresenter presenter, String phone, String code) {
        this.presenter = presenter;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public void onCompleted() {
        Logger.info("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        Logger.info(new Exception(e));
        presenter.view.showError(e.getMessage());
    }


    public void handleResult(ApiResponse<ResultData> result) {
        Logger.debug(result);
        if (result.isSuccess()) {
            presenter.view.onPhoneLoginSuccess(phone, code);
        } else {
            presenter.view.showError(result.getMessage());
        }
    }

    @Override
    public void onNext(Object apiResponseResult) {
        handleResult((ApiResponse<ResultData>) apiResponseResult);
    }
}
