/*
 * Backs the recharge amount grid. labels gives each cell's text and checkedStates its background
 * resource, both looked up by position, so they must hold keys 0 to size-1. A tap copies the
 * matching entry of PayActivity.amounts into sumField.
 */
package com.dordavex.gamebox.adapter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.activity.PayActivity;

/**
 * 充值金额表格：每格显示金额，背景为选中状态图；点一格即把金额填入金额输入框
 */
public class AmountGridAdapter extends BaseAdapter {
	private final PayActivity activity;
	private final SparseArray labels;
	private final SparseIntArray checkedStates;

	public AmountGridAdapter(PayActivity activity, SparseArray labels, SparseIntArray checkedStates) {
		this.activity = activity;
		this.labels = labels;
		this.checkedStates = checkedStates;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.pay_amount_item, parent, false);
		}
		TextView amountView = (TextView) convertView;
		amountView.setText((String) labels.get(position));
		// A position absent from checkedStates reads as 0, and resource 0 leaves the cell without
		// a background.
		amountView.setBackgroundResource(checkedStates.get(position));
		// A new listener is set on every bind, so a recycled cell always copies the amount for its
		// current position.
		amountView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.sumField.setText(String.valueOf(activity.amounts.get(position)));
			}
		});
		return convertView;
	}
}
