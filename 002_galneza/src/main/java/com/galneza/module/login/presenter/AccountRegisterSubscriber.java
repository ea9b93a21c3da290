/*
 * Reports the account-register response to the AccountPresenter's view on the main thread. It
 * calls showSuccess with the server message when the response reports success and showError with
 * that message otherwise. When the stream fails, it logs the error and calls showError with the
 * exception message.
 */
package com.galneza.module.login.presenter;

import com.galneza.net.model.ResultData;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;

import rx.Subscriber;

class AccountRegisterSubscriber extends Subscriber {
    final AccountPresenter presenter;

    AccountRegisterSubscriber(AccountPresenter presenter) {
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

    public void handleResult(ApiResponse<ResultData> result) {
        if (result.isSuccess()) {
            presenter.view.showSuccess(result.getMessage());
        } else {
            presenter.view.showError(result.getMessage());
        }
    }

    @Override
    public void onNext(Object apiResponseResult) {
        handleResult((ApiResponse<ResultData>) apiResponseResult);
    }
}
