/*
 * Shows the service phone and mailbox from the fetched data object in AboutActivity's views;
 * errors only print a stack trace.
 */
package com.dordavex.gamebox.activity;

import org.json.JSONObject;

import rx.Subscriber;

class AboutInfoSubscriber extends Subscriber {

	final AboutActivity activity;

	AboutInfoSubscriber(AboutActivity activity) {
		this.activity = activity;
	}

	public void onResult(JSONObject data) {
		// A missing key shows as empty text, because optString returns an empty string.
		activity.servicePhoneView.setText(data.optString("servicePhone"));
		activity.mailboxView.setText(data.optString("mailbox"));
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable throwable) {
		throwable.printStackTrace();
	}

	@Override
	public void onNext(Object result) {
		onResult((JSONObject) result);
	}
}
