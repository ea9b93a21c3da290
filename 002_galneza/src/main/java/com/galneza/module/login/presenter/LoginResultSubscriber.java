/*
 * Turns the login response into LoginCallback calls on the presenter's view. Every response is
 * logged first; a success flag then leads to onLoginSuccess with the whole response, and otherwise
 * to onLoginError with the server message. Stream errors go to onLoginError with the exception
 * message without being logged.
 */
package com.galneza.module.login.presenter;

import com.galneza.net.model.LoginData;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;

import rx.Subscriber;

class LoginResultSubscriber extends Subscriber {
    final LoginPresenter presenter;

    LoginResultSubscriber(LoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
        Logger.info("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        presenter.view.onLoginError(e.getMessage());
    }

    public void handleResult(ApiResponse<LoginData> result) {
        Logger.info(result);
        if (result.isSuccess()) {
            presenter.view.onLoginSuccess(result);
        } else {
            presenter.view.onLoginError(result.getMessage());
        }
    }

    @Override
    public void onNext(Object apiResponseResult) {
        handleResult((ApiResponse<LoginData>) apiResponseResult);
    }
}
