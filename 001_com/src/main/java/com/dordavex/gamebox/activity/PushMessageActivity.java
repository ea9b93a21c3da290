/*
 * Routes a tapped push notification by its int extra type. Type 1 opens H5WebViewActivity with the
 * message's url, type 2 opens it with an article address built from the article_id extra, and any
 * other value opens MainActivity. The activity then finishes itself.
 */
package com.dordavex.gamebox.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordavex.gamebox.AppConfig;
import com.dordavex.gamebox.MainActivity;

/**
 * 点击推送通知后打开消息指向的内容：链接(type 1)、文章(type 2)，其他打开主界面
 */
public class PushMessageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing type extra defaults to 0 and so falls through to the main screen.
		int type = intent.getIntExtra("type", 0);
		Intent target = new Intent(this, H5WebViewActivity.class);
		if (type == 1) {
			target.putExtra("url", intent.getStringExtra("url"));
		} else if (type == 2) {
			target.putExtra("url", AppConfig.serverUrl + "push/article?id=" + intent.getStringExtra("article_id"));
		} else {
			target = new Intent(this, MainActivity.class);
		}
		startActivity(target);
		finish();
	}
}
