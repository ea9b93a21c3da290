/*
 * Passes the fetched BindPage to BindonAccountActivity.loadHtml; on error only a stack trace is
 * printed and no page is loaded.
 */
package com.dordavex.gamebox.activity;

import com.dordavex.gamebox.model.BindPage;

import rx.Subscriber;

class BindPageSubscriber extends Subscriber {

	final BindonAccountActivity activity;

	BindPageSubscriber(BindonAccountActivity activity) {
		this.activity = activity;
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
		activity.loadHtml((BindPage) result);
	}
}
