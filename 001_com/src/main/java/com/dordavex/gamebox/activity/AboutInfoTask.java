/*
 * Issues one synchronous GET to app/about with no parameters, emits the reply's data object, then
 * completes.
 */
package com.dordavex.gamebox.activity;

import com.dordavex.gamebox.AppConfig;
import com.draratra.engine.HttpURLConnectionEngine;

import org.json.JSONObject;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

/**
 * 从服务器取客服电话和邮箱
 */
class AboutInfoTask implements Observable.OnSubscribe<JSONObject> {

	@Override
	public void call(Subscriber<? super JSONObject> subscriber) {
		try {
			String result = HttpURLConnectionEngine.Danlimoshi()
					.startGet4Syn(0, AppConfig.serverUrl + "app/about", new HashMap<String, String>());
			// A reply that is not JSON, or has no data object, throws here and goes to onError, so
			// onNext is skipped.
			subscriber.onNext(new JSONObject(result).getJSONObject("data"));
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
}
