/*
 * Handles a first-page mail reply. On code 0 with a data array, it clears mailList and appends the
 * new mails; otherwise it toasts the server's msg. showMails is shared with MailRefreshSubscriber,
 * which appends without clearing.
 */
package com.dordavex.gamebox.activity;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 第一页邮件：替换列表
 */
class MailListSubscriber extends Subscriber {

	final MailActivity activity;

	MailListSubscriber(MailActivity activity) {
		this.activity = activity;
	}

	public void onResult(JSONObject result) {
		JSONArray mails = result.optJSONArray("data");
		if (result.optInt("code", -1) != 0 || mails == null) {
			Toast.makeText(activity, result.optString("msg"), Toast.LENGTH_SHORT).show();
			return;
		}
		// Clearing happens only after a valid reply, so a failed request leaves the old list on
		// screen.
		activity.mailList.clear();
		showMails(mails, "暂无邮件");
	}

	final void showMails(JSONArray mails, String emptyText) {
		for (int i = 0; i < mails.length(); i++) {
			activity.mailList.add(mails.optJSONObject(i));
		}
		activity.mailAdapter.notifyDataSetChanged();
		// An empty page still refreshes the adapter and then shows emptyText.
		if (mails.length() == 0) {
			Toast.makeText(activity, emptyText, Toast.LENGTH_SHORT).show();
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
