/*
 * Shows the server's msg after a bind-account request and closes BindonAccountActivity when code
 * is 0; network errors show a fixed message.
 */
package com.dordavex.gamebox.activity;

import android.widget.Toast;

import org.json.JSONObject;

import rx.Subscriber;

class BindAccountSubscriber extends Subscriber {

	final BindonAccountActivity activity;

	BindAccountSubscriber(BindonAccountActivity activity, String pwd) {
		this.activity = activity;
	}

	public void onResult(JSONObject result) {
		Toast.makeText(activity, result.optString("msg"), Toast.LENGTH_SHORT).show();
		// A missing code counts as -1, so the page stays open and only the message is shown.
		if (result.optInt("code", -1) == 0) {
			activity.finish();
		}
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable throwable) {
		Toast.makeText(activity, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onNext(Object result) {
		onResult((JSONObject) result);
	}
}
