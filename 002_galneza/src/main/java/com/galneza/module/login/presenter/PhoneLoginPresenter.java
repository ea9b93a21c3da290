/*
 * Handles the phone flows for a PhoneLoginView: requesting an SMS code, logging in with a phone
 * and code, and registering with a phone and SMS code. Each request builds a map, signs it with
 * Constants.appKey and a new nonce, and calls PhoneService on retrofit instance 1. The result goes
 * to a subscriber that updates the view on the main thread. Subscriptions collect in one
 * composite; stop cancels all of them, and cancelRequest cancels only the most recent.
 */
package com.galneza.module.login.presenter;

import android.content.Context;

import com.galneza.config.Constants;
import com.galneza.net.ApiCodeProvider;
import com.galneza.net.params.RequestParams;
import com.galneza.net.http.RetrofitManager;
import com.galneza.net.http.security.RequestSigner;
import com.galneza.net.api.PhoneService;
import com.galneza.module.login.contract.PhoneLoginContract;
import com.galneza.module.login.contract.PhoneLoginView;
import com.galneza.utils.AppIdUtils;
import com.galneza.utils.NonceUtil;
import com.galneza.utils.PhoneUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PhoneLoginPresenter implements PhoneLoginContract {
    PhoneLoginView view;
    PhoneService service;
    private CompositeSubscription subscriptions;
    private Subscription subscription;

    public PhoneLoginPresenter(PhoneLoginView view) {
        this.view = view;
        this.view.setPresenter(this);
        this.subscriptions = new CompositeSubscription();
        this.service = RetrofitManager.getInstance().getRetrofit(1).create(PhoneService.class);
    }

    @Override
    public void start() {

    }

    @Override
    public void requestSmsCode(Context context, String phone) {
        // A null or invalid phone number never reaches the network; the view gets a fixed
        // format-error message instead.
        if (phone != null && PhoneUtils.isValidPhone(phone)) {
            HashMap<String, Object> params = RequestParams.buildSmsParams(context, Constants.appId, phone, Constants.channel);
            String nonce = NonceUtil.generate();
            String signature = RequestSigner.sign(params, Constants.appKey, nonce);
            // Endpoint slot 5 is used for the SMS code, 3 for login and 4 for registration.
            subscription = service.sendSmsCode(ApiCodeProvider.getInstance().getCode(5),
                    String.valueOf(Constants.appId),
                    "1",
                    signature,
                    "1",
                    "0",
                    "8.1",
                    nonce,
                    "17",
                    "examplesdk")
                    .debounce(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SmsCodeSubscriber(this));
            subscriptions.add(subscription);
        } else {
            view.showError("电话号码格式错误");
        }
    }

    @Override
    public void loginByPhone(Context context, String phone, String code) {
        // No phone check is made here, unlike the SMS and register paths. A channel starting with
        // appbox_ is replaced by AppIdUtils.extractAppId before signing. Constants.channel must
        // not be null, since startsWith is called on it.
        String channel = Constants.channel;
        if (channel.startsWith("appbox_")) {
            channel = AppIdUtils.extractAppId(channel);
        }
        HashMap<String, Object> params = RequestParams.buildPhoneLoginParams(context, Constants.appId, phone, code, channel);
        String nonce = NonceUtil.generate();
        String signature = RequestSigner.sign(params, Constants.appKey, nonce);
        // The phone and code are stored in the subscriber so that a successful login can hand them
        // to onPhoneLoginSuccess.
        subscription = service.login(ApiCodeProvider.getInstance().getCode(3),
                String.valueOf(Constants.appId),
                "1",
                signature,
                "1",
                "0",
                "8.1",
                nonce,
                "17",
                "examplesdk")
                .subscribeOn(Schedulers.io())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PhoneLoginSubscriber(this, phone, code));
        subscriptions.add(subscription);
    }

    @Override
    public void registerByPhone(Context context, String phone, String smsCode) {
        if (phone != null && PhoneUtils.isValidPhone(phone)) {
            String channel = Constants.channel;
            if (channel.startsWith("appbox_")) {
                channel = AppIdUtils.extractAppId(channel);
            }
            // smsCode is given to the subscriber in its password slot and is passed on as the
            // password on success.
            HashMap<String, Object> params = RequestParams.buildPhoneRegisterParams(context, Constants.appId, phone, smsCode, channel);
            String nonce = NonceUtil.generate();
            String signature = RequestSigner.sign(params, Constants.appKey, nonce);
            subscription = service.register(ApiCodeProvider.getInstance().getCode(4),
                    String.valueOf(Constants.appId),
                    "1",
                    signature,
                    "1",
                    "0",
                    "8.1",
                    nonce,
                    "17",
                    "examplesdk")
                    .debounce(1000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new PhoneRegisterSubscriber(this, smsCode));
            subscriptions.add(subscription);
        } else {
            view.showError("电话号码格式错误");
        }
    }

    @Override
    public void stop() {
        subscriptions.clear();
    }

    @Override
    public void cancelRequest() {
        // remove also unsubscribes, but only the last request stored in subscription; earlier
        // requests stay in the composite until stop.
        subscriptions.remove(subscription);
    }
}
