/*
 * Fetches the bind-account page with one synchronous GET to app/bindpage using
 * AccountApi.userParams, then wraps data.html in a BindPage and emits it.
 */
package com.dordavex.gamebox.activity;

import com.dordavex.gamebox.AppConfig;
import com.dordavex.gamebox.api.AccountApi;
import com.dordavex.gamebox.model.BindPage;
import com.draratra.engine.HttpURLConnectionEngine;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 从服务器取绑定账号页面
 */
class BindPageTask implements Observable.OnSubscribe<BindPage> {

	@Override
	public void call(Subscriber<? super BindPage> subscriber) {
		try {
			String result = HttpURLConnectionEngine.Danlimoshi()
					.startGet4Syn(0, AppConfig.serverUrl + "app/bindpage", AccountApi.userParams());
			BindPage page = new BindPage();
			// getJSONObject and getString throw when a key is missing, so a reply without
			// data.html reaches onError instead of an empty page.
			page.html = new JSONObject(result).getJSONObject("data").getString("html");
			subscriber.onNext(page);
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
}
