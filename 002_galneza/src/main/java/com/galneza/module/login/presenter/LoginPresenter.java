/*
 * Performs the username-and-password login for a LoginCallback. Unlike the other presenters, it
 * signs with the app id and key from the LoginInfo passed in, plus Constants.channel, and it
 * creates the LoginService on each call. The result goes through LoginResultSubscriber to
 * onLoginSuccess or onLoginError, and stop cancels every login started.
 */
package com.galneza.module.login.presenter;

import android.content.Context;

import com.galneza.config.Constants;
import com.galneza.net.ApiCodeProvider;
import com.galneza.net.params.RequestParams;
import com.galneza.net.http.RetrofitManager;
import com.galneza.net.http.security.RequestSigner;
import com.galneza.net.api.LoginService;
import com.galneza.module.login.contract.LoginCallback;
import com.galneza.module.login.contract.LoginContract;
import com.galneza.user.LoginInfo;
import com.galneza.utils.NonceUtil;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter implements LoginContract {
    LoginCallback view;
    private CompositeSubscription subscriptions;
    private Subscription subscription;

    public LoginPresenter(LoginCallback view) {
        this.view = view;
        this.view.setPresenter(this);

        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {

    }

    @Override
    public void login(Context context, LoginInfo loginInfo, String username, String password) {
        // loginInfo must be non-null; LoginFragment passes the one read from its activity intent.
        HashMap<String, Object> params = RequestParams.buildLoginParams(context, loginInfo.getAppid(), username, password, Constants.channel);
        String nonce = NonceUtil.generate();
        String signature = RequestSigner.sign(params, loginInfo.getAppkey(), nonce);
        // debounce is applied before subscribeOn and delay(1500) after it, so a successful
        // response reaches the main thread no sooner than 1.5 s after it is emitted.
        subscription = RetrofitManager.getInstance().getRetrofit(1)
                .create(LoginService.class)
                .authenticate(ApiCodeProvider.getInstance().getCode(2),
                        String.valueOf(loginInfo.getAppid()),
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
                .delay(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginResultSubscriber(this));
        subscriptions.add(subscription);
    }

    @Override
    public void stop() {
        subscriptions.clear();
    }
}
