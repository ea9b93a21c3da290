/*
 * Sends one signed pay request. requestPay builds parameters from the whole PaymentInfo, signs
 * them with the payment's app key and Constants.requestKey, and calls PayApi, and
 * PayResultSubscriber receives the ApiResponse on the main thread. Requests build up in
 * subscriptions, which unsubscribe clears.
 */
package com.galneza.module.pay.impl;

import com.galneza.common.PaymentInfo;
import com.galneza.config.Constants;
import com.galneza.module.pay.contract.PayContract;
import com.galneza.module.pay.contract.PayView;
import com.galneza.net.ApiCodeProvider;
import com.galneza.net.api.PayApi;
import com.galneza.net.http.RetrofitManager;
import com.galneza.net.http.security.RequestSigner;
import com.galneza.net.params.ParamBuilder;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PayPresenter implements PayContract {

    PayView view;
    PayApi api;
    CompositeSubscription subscriptions;
    Subscription subscription;

    public PayPresenter(PayView view) {
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
        api = RetrofitManager.getInstance().getRetrofit(1).create(PayApi.class);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void requestPay(PaymentInfo paymentInfo) {
        String sign = RequestSigner.sign(ParamBuilder.buildPayParams(paymentInfo), paymentInfo.getAppKey(), Constants.requestKey);
        // Here subscribeOn comes before debounce and no RxSchedulerTransformer is composed, unlike
        // the order presenters; the fifth argument is "0".
        subscription = api.pay(ApiCodeProvider.getInstance().getAction(23),
                String.valueOf(paymentInfo.getAppId()),
                "1",
                sign,
                "0",
                "0",
                "8.1",
                paymentInfo.getUid(),
                "")
                .subscribeOn(Schedulers.io())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayResultSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        // clear cancels every pending pay request and leaves the composite reusable.
        subscriptions.clear();
    }
}
