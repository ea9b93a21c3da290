/*
 * Loads a server URL into a new WebView with JavaScript on, and picks its title from a type code
 * and an optional order. newInstance packs all three values into the argument bundle, and
 * createView and getTitle read them back, so instances must come from newInstance.
 */
package com.galneza.module.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galneza.data.model.OrderInfo;

/**
 * A page of the server in a web view: an order's pay page (type 1 Alipay, 2 the other channels) or
 * the recharge records (type 3).
 */
public class OrderBuilder extends com.galneza.module.BaseFragment2 {
    static final String ARG_ORDER = "order";
    static final String ARG_TYPE = "type";
    static final String ARG_URL = "url";

    public static OrderBuilder newInstance(OrderInfo order, int type, String url) {
        OrderBuilder f = new OrderBuilder();
        Bundle args = new Bundle();
        args.putParcelable(ARG_ORDER, order);
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_URL, url);
        f.setArguments(args);
        return f;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this view instead of passing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }

    @Override
    public String getTitle() {
        OrderInfo order = getArguments().getParcelable(ARG_ORDER);
        switch (getArguments().getInt(ARG_TYPE)) {
            case 1:
                // Type 1 with a null order falls back to the fixed label. Type 2, as sent by
                // PlatformPayFragment, lands in default.
                return order != null ? order.getName() : "支付宝支付";
            case 3:
                return "充值记录";
            default:
                return "订单支付";
        }
    }
}
