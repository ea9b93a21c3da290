/*
 * Writes the switch state under the only_wifi_download key through PrefsUtil.put, true when
 * checked.
 */
package com.dordavex.gamebox.activity;

import android.widget.CompoundButton;

import com.dordavex.gamebox.util.PrefsUtil;

/**
 * 仅在 WiFi 下下载
 */
class WifiDownloadSwitchListener implements CompoundButton.OnCheckedChangeListener {

	WifiDownloadSwitchListener(DlSettingActivity activity) {
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The value is stored on each toggle, so there is nothing to save when the screen closes.
		PrefsUtil.put("only_wifi_download", isChecked);
	}
}
