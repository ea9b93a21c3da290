/*
 * Starts a Cordova web view whose start page is picked from the launching intent's action and
 * extras. Once onCreate returns, a message posted to the main-thread handler runs the channel
 * setup. That setup reads an agent value from a bundled properties file, writes it to a file under
 * the app's root path, and passes it to the MTA statistics service and the guide SDK.
 */
package com.dordavex.gamebox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.sj.guidesdk.sdk.GuideSdk;
import com.draratra.engine.FileEngine;
import com.draratra.engine.LogEngine;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

import org.apache.cordova.CordovaActivity;

public class LoginActivity extends CordovaActivity {

    private static final String TAG = "LoginActivity";
	private String action;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogEngine.d(TAG, "onCreate()start");
		super.onCreate(savedInstanceState);
		action = getIntent().getAction();
		StatService.setContext(this.getApplication());
		// 注册监控统计Activity的生命周期
		StatService.registerActivityLifecycleCallbacks(this.getApplication());
		LogEngine.d(TAG, "onCreate() super.onCreate()");
		Bundle extras = getIntent().getExtras();
		// When the caller sets cdvStartInBackground, the task is moved behind other tasks, but the
		// page below is still loaded.
		if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
			moveTaskToBack(true);
		}
		Log.d(TAG, "launchUrl=" + launchUrl);
		if (extras != null) {
			String ui = extras.getString("uiDIR");
			if (ui != null) {
				// uiDIR only changes launchUrl; the url built below is what loadUrl actually
				// receives.
				launchUrl = "file://" + ui;
			}
		}
		String url = action;
		String extrasQuery = "";
		if (extras != null) {
			Set<String> keys = extras.keySet();
			for (String key : keys) {
				// Each extra is appended as "&key=value" with the value URL-encoded; for example,
				// extras {id=5} give "&id=5". The string stays empty when there are no extras.
				extrasQuery += "&" + key + "=" + Uri.encode(String.valueOf(extras.get(key)));
			}
		}
		// There are three cases. An asset file action gets the extras as its query after
		// is49SDK=yes. MAIN uses the url extra, or cordovaInit.html if that is missing. Any other
		// action, including null, opens login.html with the action and extras as query parameters.
		if (action != null && action.startsWith("file:///android_asset")) {
			url = action + "?is49SDK=yes" + extrasQuery;
		} else if (Intent.ACTION_MAIN.equals(action)) {
			if (extras != null) {
				url = extras.getString("url");
			}
			if(url == null) {
				url = "file:///android_asset/www/cordovaInit.html";
			}
		} else {
			url = "file:///android_asset/www/login.html?action=" + action + extrasQuery;
		}
		
		LogEngine.d(TAG, url);
		this.loadUrl(url);
		this.appView.getView().setOnLongClickListener(new View.OnLongClickListener() {
			// 屏蔽长按
			public boolean onLongClick(View aV) {
				// Returning true consumes every long press, so the web view's default long-press
				// handling never runs.
				return true;
			}
		});
		
		
		// 设置渠道号
		mHandler.sendEmptyMessage(1);
		
		LogEngine.d(TAG, "onCreate()finish");
	}
	
	/**
	 * Created as a field initializer, so it is bound to the thread that constructs the activity;
	 * the message's what and content are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
			try {
				Properties tProperties = new Properties();
				try (InputStream in = getAssets().open("dordavex.properties")) {
					tProperties.load(in);
				}
				String agent = tProperties.getProperty("agent");
				
				// Each step has its own catch, so a failure writing the file or starting
				// statistics does not stop the later steps. Only a failure to open or read the
				// properties file skips all three.
				try {
					FileEngine.createFile(FileEngine.getRootPath(getApplicationContext())
							+ File.separator + "49app" + File.separator, "hzagent.txt", agent);
				} catch (Exception e) {
				}
				
				// 设置渠道号
				try {
					StatConfig.setInstallChannel(LoginActivity.this, agent);
					initMTAConfig(false);
					StatService.startStatService(LoginActivity.this, "YOUR_MTA_APP_KEY", "2.3.0");
				} catch (Exception e) {
				}
				
				// 指引添加
				try {
					GuideSdk.init(LoginActivity.this, "SampleForum@656", "9", agent, "9656", 1);
				} catch (Exception e) {
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    };
    
    /**
     * With false, the only value passed here, debug output is off, uncaught exceptions are
     * captured, and reports are sent at app launch.
     */
    private void initMTAConfig(boolean isDebugMode) {
        if (isDebugMode) {
            // 开启debug模式
            StatConfig.setDebugEnable(true);
            // 决定是否开启MTA对app未被捕获的Exception的捕获
            StatConfig.setAutoExceptionCaught(false);
        } else {
            StatConfig.setDebugEnable(false);
            // 决定是否开启MTA对app未被捕获的Exception的捕获
            StatConfig.setAutoExceptionCaught(true);
            StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
        }
    }
}
