package com.dordavex.gamebox.activity;

import android.content.Context;

/**
 * 网页里的 AndroidWebView 对象
 */
class H5JavascriptInterface {

	H5JavascriptInterface(Context context, H5WebViewActivity activity) {
	}
}
