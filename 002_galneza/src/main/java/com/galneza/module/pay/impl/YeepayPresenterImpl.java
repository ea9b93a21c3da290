/*
 * Card payment presenter: it registers itself with its view on construction, offers a channel's
 * sub items as pay items, and sends card charges through PayApi.createOrder. Each charge's
 * subscription is kept in a CompositeSubscription, and the answer goes back to the view through
 * YeepayChargeSubscriber.
 */
package com.galneza.module.pay.impl;

import android.content.Context;

import com.galneza.common.PaymentInfo;
import com.galneza.config.Constants;
import com.galneza.data.model.OrderInfo;
import com.galneza.module.pay.contract.YeepayPresenter;
import com.galneza.module.pay.contract.YeepayView;
import com.galneza.net.ApiCodeProvider;
import com.galneza.net.api.PayApi;
import com.galneza.net.http.RetrofitManager;
import com.galneza.net.http.RxSchedulerTransformer;
import com.galneza.net.http.response.ApiResponse;
import com.galneza.net.http.security.RequestSigner;
import com.galneza.net.params.ParamBuilder;

import java.util.HashMap;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class YeepayPresenterImpl implements YeepayPresenter {

    /**
     * This field is package-private so YeepayChargeSubscriber can reach the view.
     */
    YeepayView view;
    PayApi api;
    CompositeSubscription subscriptions;
    /**
     * This holds only the most recent charge; earlier ones remain only in subscriptions.
     */
    Subscription subscription;

    public YeepayPresenterImpl(YeepayView view) {
        this.view = view;
        // Gives the view its presenter before the constructor returns.
        this.view.setPresenter(this);
        api = RetrofitManager.getInstance().getRetrofit(1).create(PayApi.class);
        subscriptions = new CompositeSubscription();
    }

    // The pay items are the sub items of the channel the pay centre listed
    @Override
    public void loadPayItems(OrderInfo order) {
        // A null channel, null sub items and an empty sub item list all end in onLoadFailed.
        if (order != null && order.getSubItems() != null && order.getSubItems().size() > 0) {
            view.showPayItems(order.getSubItems());
        } else {
            view.onLoadFailed("加载数据失败...");
        }
    }

    // A card charge is an order created with the card's number and password
    @Override
    public void charge(Context context, PaymentInfo paymentInfo, OrderInfo payItem, String amount, String cardNo, String cardPwd) {
        HashMap<String, Object> params = ParamBuilder.buildCreateOrderParams(context, paymentInfo.getAppId(), amount, payItem.getPayCode(), "", paymentInfo.getUid());
        params.put("cardno", cardNo);
        params.put("cardpwd", cardPwd);
        // The params map, card fields included, goes only into RequestSigner.sign together with
        // the payment's app key and Constants.requestKey; createOrder receives the resulting sign.
        String sign = RequestSigner.sign(params, paymentInfo.getAppKey(), Constants.requestKey);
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
                .compose(RxSchedulerTransformer.<ApiResponse<String>>create())
                .subscribe(new YeepayChargeSubscriber(this));
        subscriptions.add(subscription);
    }
}
