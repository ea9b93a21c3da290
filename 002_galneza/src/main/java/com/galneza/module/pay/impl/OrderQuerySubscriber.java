/*
 * Passes the QueryResult of a typed order request from OrderPresenter to the view's onQueryResult.
 * Any error becomes onFailure with the exception message, and completion does nothing.
 */
package com.galneza.module.pay.impl;

import com.galneza.net.model.QueryResult;

import rx.Subscriber;

class OrderQuerySubscriber extends Subscriber<QueryResult> {
    final OrderPresenter presenter;

    OrderQuerySubscriber(OrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        presenter.view.onFailure(e.getMessage());
    }

    @Override
    public void onNext(QueryResult orderResult) {
        handleResult(orderResult);
    }

    public void handleResult(QueryResult orderResult) {
        presenter.view.onQueryResult(orderResult);
    }
}
