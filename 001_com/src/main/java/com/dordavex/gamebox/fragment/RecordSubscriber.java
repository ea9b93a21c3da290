/*
 * Turns RecordTask's raw reply into list content. An engine error string, a nonzero code or
 * unreadable JSON each end with a message in the empty view; a good reply replaces the records and
 * refreshes the adapter.
 */
package com.dordavex.gamebox.fragment;

import com.draratra.engine.HttpURLConnectionEngine;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;

/***
 * 把记录交给列表；失败时在空列表处显示原因
 */
class RecordSubscriber extends Subscriber<String> {
	final RecordFragment fragment;

	RecordSubscriber(RecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
		fragment.emptyView.setText("网络错误");
	}

	@Override
	public void onNext(String result) {
		// Replies with this prefix come from the HTTP engine itself, not from the server.
		if (result.startsWith(HttpURLConnectionEngine.KHTTPERRSTART)) {
			fragment.emptyView.setText("网络错误");
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			// A reply with no code reads as 0 and counts as success; otherwise the server's msg is
			// shown.
			if (json.optInt("code") != 0) {
				fragment.emptyView.setText(json.optString("msg"));
				return;
			}
			// Throws when data is missing, and the catch turns that into the network error text.
			JSONArray data = json.getJSONArray("data");
			fragment.records.clear();
			for (int i = 0; i < data.length(); i++) {
				fragment.records.add(data.getJSONObject(i));
			}
			// This text is only visible when data was an empty array.
			fragment.emptyView.setText("暂无记录");
			fragment.recordAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			onError(e);
		}
	}
}
