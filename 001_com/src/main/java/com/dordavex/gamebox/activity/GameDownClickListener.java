/*
 * Opens RecentGameActivity from EarnPointActivity on click, with no login check.
 */
package com.dordavex.gamebox.activity;

import android.content.Intent;
import android.view.View;

/**
 * 游戏下载：去游戏管理下载游戏
 */
class GameDownClickListener implements View.OnClickListener {

	final EarnPointActivity activity;

	GameDownClickListener(EarnPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RecentGameActivity.class));
	}
}
