/*
 * Posts the user name and record type to the server's record/list endpoint, emits the reply string
 * once, then completes.
 */
package com.dordavex.gamebox.fragment;

import com.dordavex.gamebox.AppConfig;
import com.dordavex.gamebox.MyApplication;
import com.draratra.engine.HttpURLConnectionEngine;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/***
 * 查询账户记录，返回服务器的原始应答
 */
class RecordTask implements Observable.OnSubscribe<String> {
	final String type;

	RecordTask(String type) {
		this.type = type;
	}

	@Override
	public void call(Subscriber<? super String> subscriber) {
		String username = MyApplication.getInstance().getUserName();
		Map<String, String> params = new HashMap<String, String>();
		// With no signed-in user, the name is sent as an empty string rather than null.
		params.put("username", username == null ? "" : username);
		params.put("type", type);
		// The reply comes back as this call's result, so the request is waited for here;
		// RecordFragment subscribes on an io thread for that reason.
		subscriber.onNext(HttpURLConnectionEngine.Danlimoshi()
				.startPost4Syn(0, AppConfig.serverUrl + "record/list", params));
		subscriber.onCompleted();
	}
}
