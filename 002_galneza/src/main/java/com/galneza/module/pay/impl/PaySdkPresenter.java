/*
 * Runs three signed requests for the pay center view. loadPayInfo queries account data for the
 * payment, requestPlatformOrder creates a platform order, and createOrder creates an order for a
 * chosen pay type and order id. Each signs its parameters with the payment's app key and
 * Constants.requestKey, takes its action code from ApiCodeProvider.getCode, and sends its response
 * to its own subscriber on the main thread. All requests share subscriptions, which unsubscribe
 * clears.
 */
package com.galneza.module.pay.impl;

import android.content.Context;

import com.galneza.common.PaymentInfo;
import com.galneza.config.Constants;
import com.galneza.module.pay.contract.PayCenterPresenter;
import com.galneza.module.pay.contract.PayCenterView;
import com.galneza.net.ApiCodeProvider;
import com.galneza.net.api.PayApi;
import com.galneza.net.http.RetrofitManager;
import com.galneza.net.http.security.RequestSigner;
import com.galneza.data.model.OrderInfo;
import com.galneza.net.params.ParamBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The OrderInfo used here is the data.model type, not the net.model type ChannelPresenter uses.
 */
public class PaySdkPresenter implements PayCenterPresenter {

    PayCenterView view;
    PayApi api;
    CompositeSubscription subscriptions;
    /**
     * Latest request only; each call overwrites it.
     */
    Subscription subscription;

    public PaySdkPresenter(PayCenterView view) {
        this.view = view;
        this.view.setPresenter(this);
        api = RetrofitManager.getInstance().getRetrofit(1).create(PayApi.class);
        subscriptions = new CompositeSubscription();
    }

    // Keeps only the entries whose status is "1"; returns null for a null or empty list
    final List<OrderInfo> filterEnabled(List<OrderInfo> list) {
        // The list is null unless the input has entries, so an input whose entries are all
        // disabled gives an empty list, not null.
        List<OrderInfo> enabled = null;
        if (list != null && list.size() > 0) {
            enabled = new ArrayList<>(list.size());
            for (OrderInfo orderInfo : list) {
                if ("1".equals(orderInfo.getStatus())) {
                    enabled.add(orderInfo);
                }
            }
        }
        return enabled;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void loadPayInfo(final Context context, final PaymentInfo paymentInfo) {
        // The signature covers context, app id, uid and Constants.channelId; no amount goes into
        // this request.
        String sign = RequestSigner.sign(ParamBuilder.buildAccountParams(context, paymentInfo.getAppId(), paymentInfo.getUid(), Constants.channelId),
                paymentInfo.getAppKey(), Constants.requestKey);
        // subscribeOn comes before debounce and no RxSchedulerTransformer is composed, and the
        // result goes to PayInfoSubscriber.
        subscription = api.queryAccount(ApiCodeProvider.getInstance().getCode(26),
                String.valueOf(paymentInfo.getAppId()),
                "1",
                sign,
                "1",
                "0",
                "8.1",
                paymentInfo.getUid(),
                "")
                .subscribeOn(Schedulers.io())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayInfoSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void requestPlatformOrder(final Context context, final OrderInfo account, final PaymentInfo paymentInfo) {
        // The amount is sent as float text, so 12.5f becomes "12.5". uid fills two parameter
        // slots, and the ninth parameter is an empty string; PlatformOrderSubscriber receives the
        // response.
        String sign = RequestSigner.sign(ParamBuilder.buildPlatformOrderParams(paymentInfo.getAppId(),
                Constants.channelId,
                paymentInfo.getBillNo(),
                paymentInfo.getUid(),
                paymentInfo.getSubject(),
                paymentInfo.getExtraInfo(),
                String.valueOf(paymentInfo.getAmount()),
                paymentInfo.getServerId(),
                "",
                paymentInfo.getIsTest(),
                paymentInfo.getRolename(),
                paymentInfo.getLevel(),
                paymentInfo.getUid(),
                paymentInfo.getRoleid(),
                paymentInfo.getProductname()),
                paymentInfo.getAppKey(),
                Constants.requestKey);
        subscription = api.platformOrder(ApiCodeProvider.getInstance().getCode(19),
                String.valueOf(paymentInfo.getAppId()),
                "1",
                sign,
                "1",
                "0",
                "8.1",
                paymentInfo.getUid(),
                "")
                .subscribeOn(Schedulers.io())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PlatformOrderSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void createOrder(Context context, String payType, String orderId, PaymentInfo paymentInfo) {
        // The full PaymentInfo amount is used with no coupon deduction, sent as float text such as
        // "6.0"; payType and orderId come from the caller.
        String sign = RequestSigner.sign(ParamBuilder.buildCreateOrderParams(context, paymentInfo.getAppId(), String.valueOf(paymentInfo.getAmount()), payType, orderId, paymentInfo.getUid()), paymentInfo.getAppKey(), Constants.requestKey);
        // Like ChannelPresenter.createOrder, this passes "17" before the trailing empty string,
        // but it takes the action code from getCode rather than getAction and composes no
        // RxSchedulerTransformer.
        subscription = api.createOrder(ApiCodeProvider.getInstance().getCode(10),
                String.valueOf(paymentInfo.getAppId()),
                "1",
                sign,
                "0",
                "0",
                "8.1",
                paymentInfo.getUid(),
                "17",
                "")
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PayCenterOrderSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        // Cancels every pending account, platform-order and create-order request at once.
        subscriptions.clear();
    }
}
