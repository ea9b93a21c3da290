/*
 * Starts PayActivity from EarnPointActivity on click, with no login check.
 */
package com.dordavex.gamebox.activity;

import android.content.Intent;
import android.view.View;

/**
 * 充值：去充值页面
 */
class ChargeClickListener implements View.OnClickListener {

	final EarnPointActivity activity;

	ChargeClickListener(EarnPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, PayActivity.class));
	}
}
