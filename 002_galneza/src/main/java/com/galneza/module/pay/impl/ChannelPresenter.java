/*
 * Builds and sends two kinds of signed order request. requestDirectOrder signs fields copied from
 * PaymentInfo with that payment's app key, and createOrder signs explicit caller values with the
 * appKey it is given. Each chain runs the call on the io scheduler, delivers to its own subscriber
 * on the main thread, and adds its Subscription to subscriptions, so unsubscribe cancels every
 * pending request at once.
 */
package com.galneza.module.pay.impl;

import android.content.Context;

import com.galneza.common.PaymentInfo;
import com.galneza.config.Constants;
import com.galneza.module.pay.contract.ChannelContract;
import com.galneza.module.pay.contract.ChannelView;
import com.galneza.net.ApiCodeProvider;
import com.galneza.net.api.PayApi;
import com.galneza.net.http.RetrofitManager;
import com.galneza.net.http.RxSchedulerTransformer;
import com.galneza.net.http.security.RequestSigner;
import com.galneza.net.model.OrderInfo;
import com.galneza.net.params.ParamBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChannelPresenter implements ChannelContract {

    ChannelView view;
    PayApi api;
    CompositeSubscription subscriptions;
    /**
     * Points at the request started last; each request method overwrites it, while subscriptions
     * keeps all of them.
     */
    Subscription subscription;

    public ChannelPresenter(ChannelView view) {
        this.view = view;
        this.view.setPresenter(this);
        // One PayApi proxy per presenter, created from the Retrofit instance RetrofitManager
        // returns.
        api = RetrofitManager.getInstance().getRetrofit(1).create(PayApi.class);
        subscriptions = new CompositeSubscription();
    }

    // Keeps only the entries whose status is "1"; returns null for a null or empty list
    final List<OrderInfo> filterEnabled(List<OrderInfo> list) {
        // Stays null unless the input has items; when no entry has status "1", the result is an
        // empty list rather than null.
        List<OrderInfo> enabled = null;
        if (list != null && list.size() > 0) {
            // Sized to the input, since at most every entry is kept.
            enabled = new ArrayList<>(list.size());
            for (OrderInfo orderInfo : list) {
                // The constant-first equals skips an entry with a null status instead of throwing.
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
    public void requestDirectOrder(Context context, PaymentInfo paymentInfo) {
        // The full amount is sent with no coupon deduction, as float text, so 6.0f becomes "6.0".
        // uid fills both the fourth and the thirteenth parameter.
        String sign = RequestSigner.sign(ParamBuilder.buildDirectOrderParams(paymentInfo.getAppId(),
                Constants.channelId,
                paymentInfo.getBillNo(),
                paymentInfo.getUid(),
                String.valueOf(paymentInfo.getAmount()),
                paymentInfo.getServerId(),
                paymentInfo.getSubject(),
                paymentInfo.getOrderType(),
                paymentInfo.getExtraInfo(),
                paymentInfo.getIsTest(),
                paymentInfo.getRolename(),
                paymentInfo.getLevel(),
                paymentInfo.getUid(),
                paymentInfo.getRoleid(),
                paymentInfo.getProductname()),
                paymentInfo.getAppKey(), Constants.requestKey);
        //request order
        subscription = api.directOrder(ApiCodeProvider.getInstance().getAction(21),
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
                .subscribe(new ChannelDirectOrderSubscriber(this));
        // Registered so that unsubscribe can cancel it if the response has not yet arrived.
        subscriptions.add(subscription);
    }

    @Override
    public void createOrder(Context context, int appId, String appKey, String amount, String payType, String orderId, String uid) {
        // Signed with the appKey argument rather than a key from PaymentInfo; amount is passed
        // through exactly as the caller gave it.
        String sign = RequestSigner.sign(ParamBuilder.buildCreateOrderParams(context, appId, amount, payType, orderId, uid), appKey, Constants.requestKey);
        // Compared with requestDirectOrder, this call's fifth argument is "0" and it passes an
        // extra "17" before the trailing empty string.
        subscription = api.createOrder(ApiCodeProvider.getInstance().getAction(10),
                String.valueOf(appId),
                "1",
                sign,
                "0",
                "0",
                "8.1",
                uid,
                "17",
                "")
                .debounce(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .compose(RxSchedulerTransformer.create())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChannelOrderSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes every pending request but leaves the composite usable, so the
        // presenter can still issue new requests afterwards.
        subscriptions.clear();
    }
}
