/*
 * Download settings screen with two switches backed by stored preferences. initSwitches sets each
 * switch from its saved value, then attaches a listener built with this activity to handle later
 * changes.
 */
package com.dordavex.gamebox.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.util.PrefsUtil;

public class DlSettingActivity extends BaseActivity {

	private void initSwitches() {
        SwitchCompat wifiSwitch = (SwitchCompat) findViewById(R.id.switch_download);
        // When nothing is stored, "only Wi-Fi download" defaults to on and "delete APK after
        // install" defaults to off.
        wifiSwitch.setChecked((boolean) PrefsUtil.get("only_wifi_download", true));
		wifiSwitch.setOnCheckedChangeListener(new WifiDownloadSwitchListener(this));

        SwitchCompat deleteApkSwitch = (SwitchCompat) findViewById(R.id.switch_delete_apk);
        deleteApkSwitch.setChecked((boolean) PrefsUtil.get("delete_after_install", false));
		deleteApkSwitch.setOnCheckedChangeListener(new DeleteApkSwitchListener(this));
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("下载安装设定");
		setContentView(R.layout.activity_dlsetting);
		initSwitches();
	}

}
