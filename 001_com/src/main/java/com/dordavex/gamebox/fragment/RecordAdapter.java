/*
 * Feeds JSON record objects to a list, one records_item row per entry. It holds the same list
 * object RecordFragment owns, so when RecordSubscriber refills that list and calls
 * notifyDataSetChanged, the rows follow without a new adapter.
 */
package com.dordavex.gamebox.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordavex.gamebox.R;
import com.draratra.engine.TimeEngine;

import org.json.JSONObject;

import java.util.List;

/***
 * 一条记录：订单号、金额与方式、时间与状态
 */
class RecordAdapter extends BaseAdapter {
	/**
	 * Shared with RecordFragment; every entry must be a JSONObject for getView's cast to succeed.
	 */
	private List records;

	RecordAdapter(List records) {
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates a row only when the list has none to recycle; a recycled row has every text
		// field overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.records_item, parent, false);
		}
		// The opt getters turn missing keys into an empty string or 0, so a partial record still
		// renders; a status of "1" shows completed, and any other value, or none, shows unpaid.
		JSONObject record = (JSONObject) records.get(position);
		((TextView) convertView.findViewById(R.id.records_order_tv)).setText("订单号：" + record.optString("orderid"));
		((TextView) convertView.findViewById(R.id.records_amount_tv)).setText(record.optString("amount") + "元  " + record.optString("channel"));
		((TextView) convertView.findViewById(R.id.records_time_tv)).setText(TimeEngine.format2YMDHMS4long(record.optLong("time"))
				+ ("1".equals(record.optString("status")) ? "  已完成" : "  未支付"));
		return convertView;
	}
}
