/*
 * On each click, reads AboutActivity.websiteUrl and hands it to whatever app handles an
 * ACTION_VIEW intent for that URI.
 */
package com.dordavex.gamebox.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 打开官网
 */
class WebsiteClickListener implements View.OnClickListener {

	final AboutActivity activity;

	WebsiteClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.websiteUrl)));
	}
}
