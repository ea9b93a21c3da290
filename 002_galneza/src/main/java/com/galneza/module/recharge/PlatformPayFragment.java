/*
 * Screen for paying with platform coins. createView fills a summary from the shared paymentInfo
 * and the current user, and the pay button sends the argument order's pay code and the bill number
 * to the presenter's createOrder. The presenter answers through the PayCenterView callbacks: a pay
 * URL opens an OrderBuilder, errors become toasts, and the channel and coupon callbacks do
 * nothing.
 */
package com.galneza.module.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galneza.config.AppConfig;
import com.galneza.data.model.OrderInfo;
import com.galneza.data.model.PayRecords;
import com.galneza.module.BaseFragment2;
import com.galneza.module.pay.contract.PayCenterPresenter;
import com.galneza.module.pay.contract.PayCenterView;
import com.galneza.module.pay.impl.PaySdkPresenter;
import com.galneza.user.UserInfo;
import com.galneza.user.UserManager;
import com.galneza.utils.ResUtils;

import java.util.List;

/**
 * Pays the order with platform coins: the order summary and a pay button that creates the order of
 * the 49app platform item and shows its pay page.
 */
public class PlatformPayFragment extends BaseFragment2 implements PayCenterView {
    public static final String ARG_ORDER = "platform";
    /**
     * Assigned only in setPresenter. onClick and onDestroy dereference it, so it must be set
     * before either of them runs.
     */
    PayCenterPresenter presenter;

    public PlatformPayFragment() {
        new PaySdkPresenter(this);
    }

    /**
     * The order is read back on every pay tap and again in showPayPage, so the fragment must be
     * built here.
     */
    public static PlatformPayFragment newInstance(OrderInfo order) {
        PlatformPayFragment f = new PlatformPayFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ORDER, order);
        f.setArguments(args);
        return f;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(ResUtils.getResId(getActivity(), "sjfrg_order_alipay", "layout"), container, false);
        UserInfo user = UserManager.getInstance().getCurrentUser();
        float realAmount = paymentInfo.getAmount();
        // With a coupon, the shown amount drops by the coupon's money: an amount of 30 with a 10
        // coupon shows 20.0, since realAmount is a float.
        if (paymentInfo.getCoupon() != null)
            realAmount = paymentInfo.getAmount() - paymentInfo.getCoupon().getMoney();
        // An absent or logged-out user leaves the account field empty.
        setText(content, "tv_account", user != null && user.loggedIn ? user.userName : "");
        setText(content, "tv_amount", paymentInfo.getAmount() + "元");
        setText(content, "tv_prop", paymentInfo.getProductname());
        setText(content, "tv_absamount", "" + realAmount);
        setText(content, "tv_telephone", AppConfig.servicePhone);
        content.findViewById(ResUtils.getId(getActivity(), "btn_payment")).setOnClickListener(this);
        return content;
    }

    private void setText(View content, String id, String text) {
        ((TextView) content.findViewById(ResUtils.getId(getActivity(), id))).setText(text);
    }

    @Override
    public void onClick(View v) {
        // Ids come from resource names at run time, so they are compared rather than switched on.
        // Any other click goes to the base class.
        if (v.getId() == ResUtils.getId(getActivity(), "btn_payment")) {
            OrderInfo order = getArguments().getParcelable(ARG_ORDER);
            presenter.createOrder(getActivity(), order.getPayCode(), paymentInfo.getBillNo(), paymentInfo);
        } else
            super.onClick(v);
    }

    @Override
    public String getTitle() {
        return "平台币支付";
    }

    @Override
    public void setPresenter(PayCenterPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showPayPage(String url) {
        // Type 2 gives the web page the default title and keeps the order for it.
        startFragment(OrderBuilder.newInstance(getArguments().getParcelable(ARG_ORDER), 2, url), true);
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }

    @Override
    public void onLoadFailed(String message) {
        showToast(message);
    }

    // Only the order is requested here: no channel list or coupons come back
    @Override
    public void showRecords(String bulletin, List<OrderInfo> items) {
    }

    @Override
    public void onCouponsLoaded(PayRecords payRecords, String couponKey) {
    }

    @Override
    public void onCouponFailed(String message, int id) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
