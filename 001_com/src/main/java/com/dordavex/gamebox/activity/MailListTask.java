/*
 * Fetches one page of mails with a synchronous GET to app/mails, adding page to
 * AccountApi.userParams. It emits the whole reply so the subscriber can check code and data.
 */
package com.dordavex.gamebox.activity;

import com.dordavex.gamebox.AppConfig;
import com.dordavex.gamebox.api.AccountApi;
import com.draratra.engine.HttpURLConnectionEngine;

import org.json.JSONObject;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * 取一页邮件
 */
class MailListTask implements Observable.OnSubscribe<JSONObject> {

	final int page;

	MailListTask(int page) {
		this.page = page;
	}

	@Override
	public void call(Subscriber<? super JSONObject> subscriber) {
		try {
			Map<String, String> params = AccountApi.userParams();
			// page is fixed when the task is built, so later changes to MailActivity.currentPage
			// do not affect a task that already exists.
			params.put("page", String.valueOf(page));
			String result = HttpURLConnectionEngine.Danlimoshi()
					.startGet4Syn(0, AppConfig.serverUrl + "app/mails", params);
			subscriber.onNext(new JSONObject(result));
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
}
