/*
 * Keeps http and https links inside the WebView and hands every other scheme to the system as an
 * ACTION_VIEW intent.
 */
package com.dordavex.gamebox.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页链接在本页打开，其它协议（支付宝、微信、电话等）交给系统
 */
class AdWebViewClient extends WebViewClient {

	final AdWebViewActivity activity;

	AdWebViewClient(AdWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			view.loadUrl(url);
		} else {
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (ActivityNotFoundException e) {
				// When no app handles the scheme, the link is dropped after the trace is printed.
				e.printStackTrace();
			}
		}
		// Returning true in both branches stops the WebView from loading the URL itself.
		return true;
	}
}
