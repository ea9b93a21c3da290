/*
 * Drives the Alipay flow in two steps. First, requestOrder signs the payment parameters with the
 * platform app id and key, fetches an order from PayApi, and hands the result to
 * AliPayOrderSubscriber on the main thread. Then startAliPay passes an order string to AliPayTask
 * on a new thread, which posts the SDK result back through handler. Requests build up in
 * subscriptions, while subscription holds only the latest one.
 */
package com.galneza.module.pay.impl;

import android.app.Activity;
import android.os.Handler;

import com.galneza.common.PaymentInfo;
import com.galneza.config.Constants;
import com.galneza.module.pay.contract.AliPayContract;
import com.galneza.module.pay.contract.AliPayView;
import com.galneza.net.ApiCodeProvider;
import com.galneza.net.api.PayApi;
import com.galneza.net.http.RetrofitManager;
import com.galneza.net.http.RxSchedulerTransformer;
import com.galneza.net.http.security.RequestSigner;
import com.galneza.net.params.ParamBuilder;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AliPayPresenter implements AliPayContract {
    /**
     * Value of Message.what that AliPayTask sets on the result it posts to handler.
     */
    static final int MSG_ALIPAY_RESULT = 1;
    AliPayView view;
    PayApi api;
    CompositeSubscription subscriptions;
    /**
     * Latest request only; each requestOrder overwrites it, and unsubscribe acts on this one
     * alone.
     */
    Subscription subscription;
    // Receives the Alipay SDK result posted by AliPayTask
    Handler handler = new AliPayResultHandler(this);

    public AliPayPresenter(AliPayView view) {
        this.view = view;
        view.setPresenter(this);
        subscriptions = new CompositeSubscription();
        api = RetrofitManager.getInstance().getRetrofit(1).create(PayApi.class);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void requestOrder(PaymentInfo paymentInfo) {
        // The coupon's money is taken off the amount whenever a coupon is present, with no
        // CouponValidator check; for example, amount 30 with coupon money 5 gives 25.0 to sign and
        // send.
        float payAmount = paymentInfo.getCoupon() != null
                ? (paymentInfo.getAmount() - paymentInfo.getCoupon().getMoney())
                : paymentInfo.getAmount();
        String sign = RequestSigner.sign(ParamBuilder.buildAliPayParams(Constants.platformAppId, paymentInfo, payAmount), Constants.platformAppKey, Constants.requestKey);
        subscription = api
                .aliPayOrder(ApiCodeProvider.getInstance().getCode(12),
                        String.valueOf(Constants.platformAppId),
                        "1",
                        sign,
                        "1",
                        "0",
                        "8.1",
                        paymentInfo.getUid(),
                        "")
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulerTransformer.create())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AliPayOrderSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void startAliPay(Activity activity, String orderInfo) {
        // AliPayTask blocks inside the Alipay SDK until the payment flow ends, so it runs on its
        // own thread rather than the caller's.
        new Thread(new AliPayTask(this, activity, orderInfo)).start();
    }

    @Override
    public void unsubscribe() {
        // remove unsubscribes and drops only the request stored last; earlier requests stay in
        // subscriptions.
        subscriptions.remove(subscription);
    }
}
