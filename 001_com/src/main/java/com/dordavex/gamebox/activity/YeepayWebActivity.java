/*
 * Loads the payment page from the url extra into a WebView with JavaScript on. When the page
 * navigates to the server's app/pay/return address, it returns that URL's result query parameter
 * to the caller with RESULT_OK and closes.
 */
package com.dordavex.gamebox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dordavex.gamebox.AppConfig;
import com.dordavex.gamebox.R;

/**
 * 订单的支付页（易宝、支付宝网页、微信）。支付页跳回服务器的返回地址时，带着其中的result结束，交回PayActivity
 */
public class YeepayWebActivity extends BaseActivity {
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yeepay_web);
        webView = (WebView) findViewById(R.id.pay_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match is on a prefix of AppConfig.serverUrl plus app/pay/return, so any
                // query string still matches; returning true keeps the WebView from loading that
                // address.
                if (url.startsWith(AppConfig.serverUrl + "app/pay/return")) {
                    Intent data = new Intent();
                    data.putExtra("result", Uri.parse(url).getQueryParameter("result"));
                    setResult(RESULT_OK, data);
                    finish();
                    return true;
                }
                return false;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
