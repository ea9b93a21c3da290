/*
 * Handles the account query response for AccountPresenter. A successful response with at least one
 * account calls showAccounts with the queried username and the list. A failed response, or a
 * successful one whose list is null or empty, shows the server message as an error. Stream errors
 * are logged and shown.
 */
package com.galneza.module.login.presenter;

import com.galneza.net.model.AccountListData;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.utils.Logger;

import rx.Subscriber;

class AccountQuerySubscriber extends Subscriber {
    final AccountPresenter presenter;
    /**
     * The username the query was made for, kept so showAccounts can pair it with the results.
     */
    final String username;

    AccountQuerySubscriber(AccountPresenter presenter, String username) {
        this.presenter = presenter;
        this.username = username;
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

    public void handleResult(ApiResponse<AccountListData> result) {
        if (result.isSuccess()) {
            if (result.getData().getAccounts() != null && result.getData().getAccounts().size() > 0) {
                presenter.view.showAccounts(username, result.getData().getAccounts());
            } else {
                presenter.view.showError(result.getMessage());
            }
        } else {
            presenter.view.showError(result.getMessage());
        }

    }

    @Override
    public void onNext(Object apiResponseResult) {
        handleResult((ApiResponse<AccountListData>) apiResponseResult);
    }
}
