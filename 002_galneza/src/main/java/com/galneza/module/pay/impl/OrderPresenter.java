/*
 * Routes one payment to the matching order endpoint. pay hands off to dispatchPay, which picks a
 * private method from the OrderInfo pay type and falls back to its channel type. Each method
 * builds parameters with ParamBuilder, signs them with the payment's app key and
 * Constants.requestKey, calls PayApi on the io scheduler, and delivers the response on the main
 * thread to its own subscriber, which calls the view. All requests share subscriptions, cleared
 * together by unsubscribe, while subscription holds only the latest.
 */
package com.galneza.module.pay.impl;

import com.galneza.common.PaymentInfo;
import com.galneza.config.Constants;
import com.galneza.module.pay.CouponValidator;
import com.galneza.module.pay.contract.OrderContract;
import com.galneza.module.pay.contract.OrderView;
import com.galneza.net.ApiCodeProvider;
import com.galneza.net.api.PayApi;
import com.galneza.net.http.RetrofitManager;
import com.galneza.net.http.RxSchedulerTransformer;
import com.galneza.net.http.security.RequestSigner;
import com.galneza.net.model.OrderInfo;
import com.galneza.net.params.ParamBuilder;

import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderPresenter implements OrderContract {

    OrderView view;
    PayApi api;
    private CompositeSubscription subscriptions;
    private Subscription subscription;

    public OrderPresenter(OrderView view) {
        this.view = view;
        this.view.setPresenter(this);
        subscriptions = new CompositeSubscription();
        api = RetrofitManager.getInstance().getRetrofit(1).create(PayApi.class);
    }

    /**
     * Handles pay type "20": sends the full amount, with no coupon deduction, to the wap order
     * call, and OrderSubscriber receives the response.
     */
    private void payDirect(PaymentInfo paymentInfo) {
        // uid fills both the fourth and the thirteenth parameter.
        String sign = RequestSigner.sign(ParamBuilder.buildWapOrderParams(paymentInfo.getAppId(),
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
        subscription = api.wapOrder(ApiCodeProvider.getInstance().getAction(20),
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
                .subscribe(new OrderSubscriber(this));
        subscriptions.add(subscription);
    }

    /**
     * Handles the otherpay channel types; the channel code must be non-null, since equals is
     * called on it. The action code starts at 31 and becomes 32, 33 or 34 for channel codes
     * otherpay1, otherpay2 and otherpay3. dispatchPay routes on getChannelType while this method
     * reads getChannelCode, so a channel type of otherpay1 whose code is "otherpay" still uses 31.
     */
    private void payOtherChannel(PaymentInfo paymentInfo, OrderInfo account) {
        int apiCode = 31;
        if (account.getChannelCode().equals("otherpay1")) {
            apiCode = 32;
        } else if (account.getChannelCode().equals("otherpay2")) {
            apiCode = 33;
        } else if (account.getChannelCode().equals("otherpay3")) {
            apiCode = 34;
        }
        // Parameters come from the whole PaymentInfo, and PayOrderSubscriber receives the
        // response.
        String sign = RequestSigner.sign(ParamBuilder.buildOtherPayParams(paymentInfo),
                paymentInfo.getAppKey(), Constants.requestKey);
        //request order
        subscription = api.otherPayOrder(ApiCodeProvider.getInstance().getAction(apiCode),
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
                .subscribe(new PayOrderSubscriber(this));
        subscriptions.add(subscription);
    }

    /**
     * Shared by pay types "30" and "3", which differ only in the payType argument, "1" or "2". The
     * response is a QueryResult handled by OrderQuerySubscriber.
     */
    private void payByType(OrderInfo orderInfo, String payType, PaymentInfo paymentInfo) {
        // The discount applies only when a coupon exists and CouponValidator accepts it: amount 50
        // with discount 10 gives 40.0, and a rejected coupon leaves 50.0. payDirectDiscount and
        // payCouponDiscount repeat the same rule.
        float payAmount = paymentInfo.getCoupon() != null && CouponValidator.isApplicable(paymentInfo.getCoupon(), paymentInfo) ? (paymentInfo.getAmount() - paymentInfo.getCoupon().getDiscountAmount()) : paymentInfo.getAmount();
        String sign = RequestSigner.sign(ParamBuilder.buildTypedOrderParams(paymentInfo.getAppId(), paymentInfo.getUid(), paymentInfo.getOrderType(), payType, paymentInfo, payAmount), paymentInfo.getAppKey(), Constants.requestKey);
        subscription = api.typedOrder(ApiCodeProvider.getInstance().getAction(16),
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
                .subscribe(new OrderQuerySubscriber(this));
        subscriptions.add(subscription);
    }

    /**
     * Pay type is checked before channel type, in the order 36, 21, 30, 3, 20, so a matching pay
     * type wins even when the channel type is an otherpay value. An unmatched OrderInfo reports an
     * empty failure message, and a null argument reports a fixed failure text.
     */
    private void dispatchPay(OrderInfo orderInfo, PaymentInfo paymentInfo) {
        if (orderInfo != null && paymentInfo != null) {
            // Constant-first comparisons let a null pay type or channel type fall through to
            // onFailure instead of throwing.
            if ("36".equals(orderInfo.getPayType())) {
                payDirectDiscount(orderInfo, paymentInfo);
            } else if ("21".equals(orderInfo.getPayType())) {
                payCouponDiscount(orderInfo, paymentInfo);
            } else if ("30".equals(orderInfo.getPayType())) {
                payByType(orderInfo, "1", paymentInfo);
            } else if ("3".equals(orderInfo.getPayType())) {
                payByType(orderInfo, "2", paymentInfo);
            } else if ("20".equals(orderInfo.getPayType())) {
                payDirect(paymentInfo);
            } else if ("otherpay".equals(orderInfo.getChannelType())
                    || "otherpay1".equals(orderInfo.getChannelType())
                    || "otherpay2".equals(orderInfo.getChannelType())
                    || "otherpay3".equals(orderInfo.getChannelType())) {
                payOtherChannel(paymentInfo, orderInfo);
            } else {
                view.onFailure("");
            }
        } else {
            view.onFailure("未能获取到参数");
        }
    }

    /**
     * Handles pay type "36": signs the activity order parameters with the coupon-adjusted amount
     * and sends them with action 14. OrderResultSubscriber passes the CommonResult to
     * onOrderCreated.
     */
    private void payDirectDiscount(OrderInfo orderInfo, PaymentInfo paymentInfo) {
        float payAmount = paymentInfo.getCoupon() != null && CouponValidator.isApplicable(paymentInfo.getCoupon(), paymentInfo) ? (paymentInfo.getAmount() - paymentInfo.getCoupon().getDiscountAmount()) : paymentInfo.getAmount();
        String sign = RequestSigner.sign(ParamBuilder.buildActivityOrderParams(paymentInfo.getAppId(), paymentInfo.getUid(), paymentInfo.getOrderType(), paymentInfo, payAmount), paymentInfo.getAppKey(), Constants.requestKey);
        subscription = api.activityOrder(ApiCodeProvider.getInstance().getAction(14),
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
                .subscribe(new OrderResultSubscriber(this));
        subscriptions.add(subscription);
    }

    /**
     * Handles pay type "21": same amount rule as payDirectDiscount, but uses the coupon order
     * parameters and action 13, and OrderStatusSubscriber handles the response.
     */
    private void payCouponDiscount(OrderInfo orderInfo, PaymentInfo paymentInfo) {
        float payAmount = paymentInfo.getCoupon() != null && CouponValidator.isApplicable(paymentInfo.getCoupon(), paymentInfo) ? (paymentInfo.getAmount() - paymentInfo.getCoupon().getDiscountAmount()) : paymentInfo.getAmount();
        String sign = RequestSigner.sign(ParamBuilder.buildCouponOrderParams(paymentInfo.getAppId(), paymentInfo.getUid(), paymentInfo.getOrderType(), paymentInfo, payAmount), paymentInfo.getAppKey(), Constants.requestKey);
        subscription = api.couponOrder(ApiCodeProvider.getInstance().getAction(13),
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
                .subscribe(new OrderStatusSubscriber(this));
        subscriptions.add(subscription);
    }

    /**
     * Does nothing; requests start only through pay.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void pay(OrderInfo account, PaymentInfo paymentInfo) {
        dispatchPay(account, paymentInfo);
    }

    @Override
    public void unsubscribe() {
        // Unsubscribes the pending requests of every pay path at once, and the composite stays
        // usable for later pay calls.
        subscriptions.clear();
    }
}
