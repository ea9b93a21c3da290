/*
 * Shows H5WebViewActivity's loading indicator when each page starts and hides it when the page
 * finishes.
 */
package com.dordavex.gamebox.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class H5WebViewClient extends WebViewClient {

	final H5WebViewActivity activity;

	H5WebViewClient(H5WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showLoading();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.hideLoading();
	}
}
