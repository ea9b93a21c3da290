/*
 * Opens IdentifyDialog with 1 and an EarnPointIdentifyCallback, or shows a login prompt when no
 * user is logged in.
 */
package com.dordavex.gamebox.activity;

import android.view.View;
import android.widget.Toast;

import com.dordavex.gamebox.MyApplication;
import com.galneza.wight.IdentifyDialog;

/**
 * 绑定手机：打开手机绑定对话框
 */
class BindPhoneClickListener implements View.OnClickListener {

	final EarnPointActivity activity;

	BindPhoneClickListener(EarnPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without a logged-in user the dialog is never created.
		if (MyApplication.getInstance().getUserInfo() == null) {
			Toast.makeText(activity, "请登录", Toast.LENGTH_SHORT).show();
			return;
		}
		IdentifyDialog dialog = new IdentifyDialog(activity, 1);
		dialog.setCallback(new EarnPointIdentifyCallback(activity));
		dialog.show();
	}
}
