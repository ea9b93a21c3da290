package com.dordavex.gamebox.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * 网页里的 AndroidWebView 对象
 */
class H5JavascriptInterface {

	final Context context;

	H5JavascriptInterface(Context context, H5WebViewActivity activity) {
		this.context = context;
	}

	// 网页要求登录：打开登录页，结果以 login_success / login_cancel 广播回到本页
	@JavascriptInterface
	public void login() {
		context.startActivity(new Intent(context, LoginActivity.class).setAction("login"));
	}
}
