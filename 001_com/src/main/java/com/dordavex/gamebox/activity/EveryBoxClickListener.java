/*
 * Opens GiftOpenActivity from EarnPointActivity on click, with no login check.
 */
package com.dordavex.gamebox.activity;

import android.content.Intent;
import android.view.View;

/**
 * 每日礼包：打开礼包领积分
 */
class EveryBoxClickListener implements View.OnClickListener {

	final EarnPointActivity activity;

	EveryBoxClickListener(EarnPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, GiftOpenActivity.class));
	}
}
