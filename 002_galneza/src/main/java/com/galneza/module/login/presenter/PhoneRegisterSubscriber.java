/*
 * Reports phone registration to PhoneLoginPresenter's view. On success it calls onRegisterSuccess
 * with a fixed notice, the value from the response data and the stored password, which
 * PhoneLoginPresenter fills with the SMS code. On a failed response or a stream error, the message
 * goes to showError.
 */
package com.galneza.module.login.presenter;

import com.galneza.net.model.ResultData;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;

import rx.Subscriber;

class PhoneRegisterSubscriber extends Subscriber {
    final PhoneLoginPresenter presenter;
    final String password;

    PhoneRegisterSubscriber(PhoneLoginPresenter presenter, String password) {
        this.presenter = presenter;
        this.password = password;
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

    public void handleResult(ApiResponse<ResultData> result) {
        Logger.debug(result);
        if (result.isSuccess()) {
            presenter.view.onRegisterSuccess("手机注册成功，验证码为密码，请妥善保管", result.getData().getValue(), password);
        } else {
            presenter.view.showError(result.getMessage());
        }
    }

    @Override
    public void onNext(Object apiResponseResult) {
        handleResult((ApiResponse<ResultData>) apiResponseResult);
    }
}
