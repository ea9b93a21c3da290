/*
 * Fetches the current user's balances with a GET to app/points carrying AccountApi.userParams. The
 * request runs on the io scheduler only once subscribed, and a network or JSON parse failure
 * reaches the subscriber's onError.
 */
package com.dordavex.gamebox.api;

import com.dordavex.gamebox.AppConfig;
import com.draratra.engine.HttpURLConnectionEngine;

import org.json.JSONObject;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 积分接口
 */
public class PointApi {

	/**
	 * 刷新当前用户的平台币、赠宝、积分和账号安全信息
	 */
	public static Observable<JSONObject> load() {
		return Observable.fromCallable(new Callable<JSONObject>() {
			@Override
			public JSONObject call() throws Exception {
				return new JSONObject(HttpURLConnectionEngine.Danlimoshi()
						.startGet4Syn(0, AppConfig.serverUrl + "app/points", AccountApi.userParams()));
			}
		}).subscribeOn(Schedulers.io());
	}
}
