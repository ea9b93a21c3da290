/*
 * Fills the SDK's shared static configuration, then hosts either the login fragment or the pay
 * centre fragment in the sj_container view. onCreate sets the Constants URLs and app credentials
 * and initialises UserManager before any fragment is shown. showFragment swaps the container's
 * content, and onBackPressed lets a BaseFragment2 in the container handle Back first.
 */
package com.galneza.module;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;

import com.galneza.common.PaymentInfo;
import com.galneza.config.Constants;
import com.galneza.module.login.LoginFragment;
import com.galneza.module.recharge.PayCenterFragment;
import com.galneza.user.LoginInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.ResUtils;

/**
 * SDK 的入口界面。游戏带 "sj_login_info"（LoginInfo）打开登录页，带 "sj_payment_info"（PaymentInfo）打开充值中心。
 */
public class SdkActivity extends Activity {
    public static final String EXTRA_LOGIN_INFO = "sj_login_info";
    public static final String EXTRA_PAYMENT_INFO = "sj_payment_info";
    PaymentInfo paymentInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A baseUrl already set in this process is kept; only an empty or null one is read from
        // the sj_base_url string resource.
        if (TextUtils.isEmpty(Constants.baseUrl)) {
            Constants.baseUrl = getString(ResUtils.getStringId(this, "sj_base_url"));
        }
        // This is rebuilt on every create by plain concatenation, so baseUrl needs its trailing
        // slash: "x/" gives "x/sdk/agreement.html".
        Constants.agreementUrl = Constants.baseUrl + "sdk/agreement.html";
        Constants.privacyUrl = Constants.baseUrl + "sdk/privacy.html";
        UserManager.getInstance().init(this);
        setContentView(ResUtils.getLayoutId(this, "sjact_sdk"));

        LoginInfo loginInfo = getIntent().getParcelableExtra(EXTRA_LOGIN_INFO);
        paymentInfo = getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO);
        // LoginInfo wins when both extras are present. With neither extra, appId and appKey keep
        // their earlier values and the pay centre is still shown.
        if (loginInfo != null) {
            Constants.appId = loginInfo.getAppid();
            Constants.appKey = loginInfo.getAppkey();
        } else if (paymentInfo != null) {
            Constants.appId = paymentInfo.getAppId();
            Constants.appKey = paymentInfo.getAppKey();
        }
        // After a recreation the FragmentManager restores the container's fragment itself, so
        // adding one again here would replace it.
        if (savedInstanceState == null) {
            showFragment(loginInfo != null ? new LoginFragment() : new PayCenterFragment(), false);
        }
    }

    void showFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction()
                .replace(ResUtils.getId(this, "sj_container"), fragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        Fragment current = getFragmentManager().findFragmentById(ResUtils.getId(this, "sj_container"));
        // Back goes to the container's BaseFragment2, which then decides what happens; any other
        // fragment, or none, gets the default behaviour.
        if (current instanceof BaseFragment2) {
            ((BaseFragment2) current).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
