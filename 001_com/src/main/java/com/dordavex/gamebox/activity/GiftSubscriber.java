/*
 * Shows the gift result on GiftOpenActivity. On code 0 with data, it shows the added points and
 * saves the current time as gift_showtime and the new total under point in the account
 * preferences. Otherwise it shows the server's msg, or a network error text on failure.
 */
package com.dordavex.gamebox.activity;

import android.content.Context;

import com.dordavex.gamebox.util.PrefsUtil;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 礼包结果：显示获得的积分，记下打开时间和新的积分
 */
class GiftSubscriber extends Subscriber {

	final GiftOpenActivity activity;

	GiftSubscriber(GiftOpenActivity activity) {
		this.activity = activity;
	}

	public void onResult(JSONObject result) {
		JSONObject data = result.optJSONObject("data");
		if (result.optInt("code", -1) != 0 || data == null) {
			activity.pointTextView.setText(result.optString("msg"));
			return;
		}
		// An addpoint of 5 shows "+5"; a missing addpoint shows "+0".
		activity.pointTextView.setText("+" + data.optInt("addpoint"));
		PrefsUtil.put("gift_showtime", System.currentTimeMillis());
		// apply writes in the background; a missing point is stored as 0.
		activity.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
				.putInt("point", data.optInt("point")).apply();
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable throwable) {
		activity.pointTextView.setText("网络异常，请稍后再试");
	}

	@Override
	public void onNext(Object result) {
		onResult((JSONObject) result);
	}
}
