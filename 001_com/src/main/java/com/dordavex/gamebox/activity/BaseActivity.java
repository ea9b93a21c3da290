/*
 * Base activity that registers one LocalBroadcastManager receiver in onCreate and unregisters it
 * in onDestroy. The receiver uses the actions a subclass adds in addFilterActions and passes each
 * received intent to handleIntent. The filter is built only once, at creation.
 */
package com.dordavex.gamebox.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

/**
 * 带标题栏的界面基类：子类在addFilterActions中加入要接收的本地广播动作，在handleIntent中处理
 */
public class BaseActivity extends AppCompatActivity {
	private final BroadcastReceiver localReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			handleIntent(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The filter is built once here, so actions a subclass would add later are never matched.
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, addFilterActions(new IntentFilter()));
	}

	// 子类重写，加入要接收的广播动作
	protected IntentFilter addFilterActions(IntentFilter intentFilter) {
		// The default adds nothing, so the receiver matches no action until a subclass adds some.
		return intentFilter;
	}

	// 子类重写，处理收到的广播
	protected void handleIntent(Intent intent) {
	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops broadcasts from reaching a destroyed
		// subclass.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
		super.onDestroy();
	}
}
