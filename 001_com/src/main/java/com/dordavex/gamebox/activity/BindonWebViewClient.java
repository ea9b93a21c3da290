/*
 * Intercepts bindon: links from the bind page and hands their ptb, pwd and zb query values to
 * bindAccount; other URLs load normally.
 */
package com.dordavex.gamebox.activity;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 绑定页面的表单提交到 bindon://bind?ptb=账号&amp;pwd=密码
 */
class BindonWebViewClient extends WebViewClient {

	final BindonAccountActivity activity;

	BindonWebViewClient(BindonAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Uri uri = Uri.parse(url);
		if (!"bindon".equals(uri.getScheme())) {
			// Returning false lets the WebView load non-bindon URLs itself.
			return false;
		}
		// Any query parameter that is absent arrives as null.
		activity.bindAccount(uri.getQueryParameter("ptb"), uri.getQueryParameter("pwd"), uri.getQueryParameter("zb"));
		return true;
	}
}
