/*
 * Sends account query, account login and account register requests for an AccountView, and all
 * three calls are built the same way. Each builds a parameter map, signs it with Constants.appKey
 * and a fresh nonce, and calls AccountService on the retrofit instance numbered 1. The response
 * goes to a subscriber that updates the view on the main thread. Every subscription joins one
 * composite, so stop cancels all in-flight requests.
 */
package com.galneza.module.login.presenter;

import android.content.Context;

import com.galneza.config.Constants;
import com.galneza.net.ApiCodeProvider;
import com.galneza.net.params.RequestParams;
import com.galneza.net.http.RetrofitManager;
import com.galneza.net.http.security.RequestSigner;
import com.galneza.net.api.AccountService;
import com.galneza.module.login.contract.AccountContract;
import com.galneza.module.login.contract.AccountView;
import com.galneza.utils.NonceUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AccountPresenter implements AccountContract {
    AccountView view;
    AccountService service;
    private CompositeSubscription subscriptions;
    private Subscription subscription;

    /**
     * Registers itself with the view first, so the view holds its presenter before any request can
     * be made.
     */
    public AccountPresenter(AccountView view) {
        this.view = view;
        this.view.setPresenter(this);
        this.subscriptions = new CompositeSubscription();
        this.service = RetrofitManager.getInstance().getRetrofit(1).create(AccountService.class);
    }

    @Override
    public void start() {

    }

    @Override
    public void queryAccount(Context context, String account) {
        // The map is only an input to the signature; the service call itself receives the
        // signature, the nonce and fixed strings. The endpoint code comes from ApiCodeProvider
        // slot 7 here, 6 for login and 8 for register.
        HashMap<String, Object> params = RequestParams.buildQueryParams(context, Constants.appId, account);
        String nonce = NonceUtil.generate();
        String signature = RequestSigner.sign(params, Constants.appKey, nonce);
        // Work runs on the io scheduler and results are observed on the main thread. The query
        // passes "0" as its fifth argument where login and register pass "1".
        subscription = service.queryAccount(ApiCodeProvider.getInstance().getCode(7),
                String.valueOf(Constants.appId),
                "1",
                signature,
                "0",
                "0",
                "8.1",
                nonce,
                "17",
                "examplesdk")
                .subscribeOn(Schedulers.io())
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AccountQuerySubscriber(this, account));
        // subscription keeps only the latest request, while the composite holds all of them and is
        // the only thing used to cancel them.
        subscriptions.add(subscription);
    }

    @Override
    public void loginAccount(Context context, String account, String password) {
        HashMap<String, Object> params = RequestParams.buildAccountLoginParams(context, Constants.appId, account, password);
        String nonce = NonceUtil.generate();
        String signature = RequestSigner.sign(params, Constants.appKey, nonce);
        subscription = service.login(ApiCodeProvider.getInstance().getCode(6),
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
                .subscribe(new AccountLoginSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void registerAccount(Context context, String account, String password, String phone, String imei) {
        // phone and imei go only into the signed map; the service call gets the same fixed
        // argument list as login.
        HashMap<String, Object> params = RequestParams.buildAccountRegisterParams(context, Constants.appId, account, password, phone, imei);
        String nonce = NonceUtil.generate();
        String signature = RequestSigner.sign(params, Constants.appKey, nonce);
        subscription = service.register(ApiCodeProvider.getInstance().getCode(8),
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
                .subscribe(new AccountRegisterSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void stop() {
        // clear unsubscribes every request added so far and leaves the composite usable, so the
        // presenter can send requests again after stop.
        subscriptions.clear();
    }
}
