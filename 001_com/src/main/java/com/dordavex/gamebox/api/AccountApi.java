/*
 * Posts account-binding requests for the logged-in user and builds the userId and token parameters
 * that other request builders such as PointApi reuse. bindAccount wraps a synchronous POST to
 * app/bindaccount in an Observable that runs on the io scheduler and emits the reply parsed as a
 * JSONObject.
 */
package com.dordavex.gamebox.api;

import com.dordavex.gamebox.AppConfig;
import com.dordavex.gamebox.MyApplication;
import com.draratra.engine.HttpURLConnectionEngine;
import com.galneza.user.UserInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 账号接口
 */
public class AccountApi {

	/**
	 * 把旧账号（ptb）绑定到当前登录的用户上，返回服务器的应答
	 */
	public static Observable<JSONObject> bindAccount(final String ptb, final String pwd, final String zb) {
		return Observable.fromCallable(new Callable<JSONObject>() {
			@Override
			public JSONObject call() throws Exception {
				Map<String, String> params = userParams();
				// A null ptb or pwd is sent as an empty string, while a null zb is left out of the
				// request entirely.
				params.put("ptb", ptb == null ? "" : ptb);
				params.put("pwd", pwd == null ? "" : pwd);
				if (zb != null) {
					params.put("zb", zb);
				}
				return new JSONObject(HttpURLConnectionEngine.Danlimoshi()
						.startPost4Syn(0, AppConfig.serverUrl + "app/bindaccount", params));
			}
		}).subscribeOn(Schedulers.io());
	}

	/**
	 * 当前登录用户的 userId、token（未登录时为空）
	 */
	public static Map<String, String> userParams() {
		Map<String, String> params = new HashMap<String, String>();
		UserInfo userInfo = MyApplication.getInstance().getUserInfo();
		// No user, or a user with null fields, yields empty strings rather than missing keys.
		params.put("userId", userInfo == null || userInfo.userId == null ? "" : userInfo.userId);
		params.put("token", userInfo == null || userInfo.token == null ? "" : userInfo.token);
		return params;
	}
}
