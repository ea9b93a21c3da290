/*
 * Forwards a page's request to close its window to AdWebViewActivity's handler.
 */
package com.dordavex.gamebox.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class AdWebChromeClient extends WebChromeClient {

	final AdWebViewActivity activity;

	AdWebChromeClient(AdWebViewActivity activity) {
		this.activity = activity;
	}

	// 页面调用 window.close()
	@Override
	public void onCloseWindow(WebView window) {
		// Sends an empty message with what 0.
		activity.handler.sendEmptyMessage(0);
	}
}
