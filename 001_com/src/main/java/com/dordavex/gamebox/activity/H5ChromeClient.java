/*
 * Hides H5WebViewActivity's loading indicator once progress reaches 100; lower progress values
 * change nothing.
 */
package com.dordavex.gamebox.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class H5ChromeClient extends WebChromeClient {

	final H5WebViewActivity activity;

	H5ChromeClient(H5WebViewActivity activity) {
		this.activity = activity;
	}

	// 加载完成时关闭加载框
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress >= 100) {
			activity.hideLoading();
		}
	}
}
