/*
 * Finishes AdWebViewActivity when any message arrives, because msg.what is not checked.
 */
package com.dordavex.gamebox.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 页面要求关闭窗口时结束本页
 */
class AdWebViewHandler extends Handler {

	final AdWebViewActivity activity;

	AdWebViewHandler(AdWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.finish();
	}
}
