/*
 * Opens the daily gift with one synchronous POST to app/gift/open carrying AccountApi.userParams.
 * It emits the whole reply so the subscriber can read code, msg and data.
 */
package com.dordavex.gamebox.activity;

import com.dordavex.gamebox.AppConfig;
import com.dordavex.gamebox.api.AccountApi;
import com.draratra.engine.HttpURLConnectionEngine;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * 打开每日礼包
 */
class GiftTask implements Observable.OnSubscribe<JSONObject> {

	@Override
	public void call(Subscriber<? super JSONObject> subscriber) {
		try {
			String result = HttpURLConnectionEngine.Danlimoshi()
					.startPost4Syn(0, AppConfig.serverUrl + "app/gift/open", AccountApi.userParams());
			subscriber.onNext(new JSONObject(result));
			subscriber.onCompleted();
		} catch (Exception e) {
			subscriber.onError(e);
		}
	}
}
