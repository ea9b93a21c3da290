/*
 * Follows the same flow as BindPhoneClickListener but passes 2 to IdentifyDialog: a login prompt
 * without a user, otherwise the dialog with EarnPointIdentifyCallback.
 */
package com.dordavex.gamebox.activity;

import android.view.View;
import android.widget.Toast;

import com.dordavex.gamebox.MyApplication;
import com.galneza.wight.IdentifyDialog;

/**
 * 完善资料：打开实名认证对话框
 */
class ConfirmDataClickListener implements View.OnClickListener {

	final EarnPointActivity activity;

	ConfirmDataClickListener(EarnPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (MyApplication.getInstance().getUserInfo() == null) {
			Toast.makeText(activity, "请登录", Toast.LENGTH_SHORT).show();
			return;
		}
		IdentifyDialog dialog = new IdentifyDialog(activity, 2);
		dialog.setCallback(new EarnPointIdentifyCallback(activity));
		dialog.show();
	}
}
