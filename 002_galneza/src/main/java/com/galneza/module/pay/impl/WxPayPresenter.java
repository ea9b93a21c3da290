/*
 * Requests two kinds of Wx order. requestOrder signs the uid, app id, coupon-adjusted amount and a
 * caller-supplied coupon string, while requestAppOrder signs app parameters built from the whole
 * PaymentInfo with the same adjusted amount. Both go through PayApi on the io scheduler and reach
 * WxOrderSubscriber or WxAppOrderSubscriber on the main thread. Requests build up in
 * subscriptions, which unsubscribe clears.
 */
package com.galneza.module.pay.impl;

import com.galneza.common.PaymentInfo;
import com.galneza.config.Constants;
import com.galneza.module.pay.contract.WxPayContract;
import com.galneza.module.pay.contract.WxPayView;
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

public class WxPayPresenter implements WxPayContract {
    WxPayView view;
    PayApi api;
    CompositeSubscription subscriptions;
    Subscription subscription;

    public WxPayPresenter(WxPayView view) {
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
        api = RetrofitManager.getInstance().getRetrofit(1).create(PayApi.class);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void requestOrder(PaymentInfo paymentInfo, String coupon) {
        // Any coupon present has its discount subtracted with no CouponValidator check, unlike
        // OrderPresenter; amount 30 with discount 5 gives 25.0, sent as the text "25.0".
        float payAmount = paymentInfo.getCoupon() != null ? (paymentInfo.getAmount() - paymentInfo.getCoupon().getDiscountAmount()) : paymentInfo.getAmount();
        // The coupon argument is a separate string; only paymentInfo.getCoupon() decides whether
        // the amount is reduced.
        String sign = RequestSigner.sign(ParamBuilder.buildWxOrderParams(paymentInfo.getUid(), paymentInfo.getAppId(), String.valueOf(payAmount), coupon), paymentInfo.getAppKey(), Constants.requestKey);
        //request order
        subscription = api.wxOrder(ApiCodeProvider.getInstance().getAction(15),
                String.valueOf(paymentInfo.getAppId()),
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
                .subscribe(new WxOrderSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void requestAppOrder(PaymentInfo paymentInfo) {
        // Same deduction rule as requestOrder, but the amount goes to ParamBuilder as a float
        // rather than as text.
        float payAmount = paymentInfo.getCoupon() != null ? (paymentInfo.getAmount() - paymentInfo.getCoupon().getDiscountAmount()) : paymentInfo.getAmount();
        String sign = RequestSigner.sign(ParamBuilder.buildWxAppParams(paymentInfo.getAppId(), paymentInfo, payAmount), paymentInfo.getAppKey(), Constants.requestKey);
        //request order
        subscription = api.wxAppOrder(ApiCodeProvider.getInstance().getAction(17),
                String.valueOf(paymentInfo.getAppId()), "1",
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
                .subscribe(new WxAppOrderSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        // Cancels both kinds of pending order request together, and the composite stays reusable.
        subscriptions.clear();
    }
}
