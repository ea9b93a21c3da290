/*
 * Stores the switch state under delete_after_install through PrefsUtil each time the switch
 * changes.
 */
package com.dordavex.gamebox.activity;

import android.widget.CompoundButton;

import com.dordavex.gamebox.util.PrefsUtil;

/**
 * 安装后删除安装包
 */
class DeleteApkSwitchListener implements CompoundButton.OnCheckedChangeListener {

	DeleteApkSwitchListener(DlSettingActivity activity) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PrefsUtil.put("delete_after_install", isChecked);
	}
}
