/*
 * Dismisses the IdentifyDialog in both outcomes; only onSuccess also calls
 * EarnPointActivity.loadPoints to refresh its data.
 */
package com.dordavex.gamebox.activity;

import com.galneza.wight.IdentifyCallback;
import com.galneza.wight.IdentifyDialog;

/**
 * 绑定手机或实名认证结束：关闭对话框，成功时刷新积分和账号安全信息
 */
class EarnPointIdentifyCallback implements IdentifyCallback {

	final EarnPointActivity activity;

	EarnPointIdentifyCallback(EarnPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(IdentifyDialog dialog) {
		dialog.dismiss();
		activity.loadPoints();
	}

	@Override
	public void onClose(IdentifyDialog dialog) {
		dialog.dismiss();
	}
}
