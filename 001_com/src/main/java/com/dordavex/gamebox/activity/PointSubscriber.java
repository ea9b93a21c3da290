/*
 * Handles the point-refresh reply. A good reply has its balances and account-security fields
 * copied into the shared EarnPointActivity.account store, and its point value is then shown in the
 * activity's pointDialog. A rejected reply or a network error only shows a toast.
 */
package com.dordavex.gamebox.activity;

import android.widget.Toast;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * 积分刷新：写入 account 存储，并弹出当前积分
 */
class PointSubscriber extends Subscriber {

	final EarnPointActivity activity;

	PointSubscriber(EarnPointActivity activity) {
		this.activity = activity;
	}

	public void onResult(JSONObject result) {
		JSONObject data = result.optJSONObject("data");
		// A missing code reads as -1, so the reply is accepted only when code is exactly 0 and a
		// data object is present; otherwise the server's msg text is shown.
		if (result.optInt("code", -1) != 0 || data == null) {
			Toast.makeText(activity, result.optString("msg"), Toast.LENGTH_SHORT).show();
			return;
		}
		EarnPointActivity.account.edit()
				.putInt("ptb", data.optInt("ptb"))
				.putInt("zb", data.optInt("zb"))
				.putInt("point", data.optInt("point"))
				.putString("bundMobile", data.optString("bundMobile"))
				.putString("securitynum", data.optString("securitynum"))
				.apply();
		activity.pointDialog.showPoint(data.optInt("point"));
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
