/*
 * Hosts the app's Cordova web view and wires in push, analytics and a floating button. Startup
 * runs onCreate, then requestPermission, which reaches initOnCreate either directly or through
 * onRequestPermissionsResult. initOnCreate closes the activity when entries sit under 49app/hezi
 * on external storage; otherwise initWV builds and loads the page. initWV sends message 1 to
 * mHandler, which copies the bundled agent value to a file and to saved properties, subscribes to
 * push topics with it and then sets the push user id, while message 405 only records an index in
 * mIndex. Back presses on two entry pages close the activity.
 */
package com.dordavex.gamebox;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.dordavex.gamebox.floatwindow.FloatBtnManager;
import com.galneza.push.PushClient;
import com.draratra.engine.ContextEngine;
import com.draratra.engine.FileEngine;
import com.draratra.engine.LogEngine;
import com.draratra.engine.PropertiesEngine;
import com.tencent.stat.hybrid.StatHybridHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.engine.SystemWebView;

public class MainActivity extends CordovaActivity {

	private static final String KCacheFile = "KCacheFile";
	private static final String KCacheFile_HavedShanYan = "havedShanYan";

	/* 悬浮按钮 */
	private FloatBtnManager manager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogEngine.d(TAG, "onCreate()start");
		super.onCreate(savedInstanceState);
		try{
			// ContextEngine setup failures are only logged, so permission handling and page
			// loading still run.
			ContextEngine cEngine = new ContextEngine(this);
			cEngine.initEngine();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// The page is loaded only once initOnCreate is reached, either from here or from the
		// permission callback.
		requestPermission();
		try {
			// Activity gaps under 30 seconds (30 * 1000 ms) count as one analytics session.
			MobclickAgent.setSessionContinueMillis(30 * 1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void requestPermission() {
		// Below API 23 permissions are granted at install, so the page loads at once.
		if (Build.VERSION.SDK_INT >= 23) {
			boolean permissionGranted = true;
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				permissionGranted = false;
			}
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
				permissionGranted = false;
			}
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
				permissionGranted = false;
			}
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
				permissionGranted = false;
			}
			// 权限集合
			if (!permissionGranted) {
				// If any of the four checked permissions is missing, all eleven below are
				// requested under code 123456, and the answer reaches onRequestPermissionsResult.
				String[] perms = {
						Manifest.permission.ACCESS_COARSE_LOCATION,
						Manifest.permission.ACCESS_FINE_LOCATION,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE,
						Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
						Manifest.permission.VIBRATE,
						Manifest.permission.RECORD_AUDIO,
						Manifest.permission.REQUEST_INSTALL_PACKAGES,
						Manifest.permission.CALL_PHONE,
						Manifest.permission.CAMERA};
				// 申请权限
				ActivityCompat.requestPermissions(this, perms, 123456);
			} else {
				initOnCreate();
			}
		} else {
			initOnCreate();
		}

	}
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Both branches call initOnCreate, so the page loads whether or not the first requested
		// permission was granted; other request codes are left to the superclass.
		if (requestCode == 123456){
			// 获取到权限，作相应处理
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initOnCreate();
			}else{
				initOnCreate();
			}
		}
	}
	private  void initOnCreate() {
		LogEngine.d(TAG, "onCreate() super.onCreate()");

		// Returning right after finish keeps the web view from being built for an activity that is
		// closing.
		if (isNeedExitForSDKPay()) {
			finish();
			return;
		}
		initWV();
		LogEngine.d(TAG, "openLoginAuth(finish)");
	}

	private void initWV() {
		LogEngine.d(TAG, "initWV()");

		// 腾讯的配置（Cordova在loadUrl时才创建web view，先创建它）
		init();
		try {
			SystemWebView systemWebView = (SystemWebView) this.appView.getEngine().getView();
			StatHybridHandler.initWebSettings(systemWebView.getSettings());
		} catch (Exception e) {
			e.printStackTrace();
		}

		Bundle bundle = getIntent().getExtras();
		// With cdvStartInBackground set to true the task is sent behind other apps, yet the page
		// still loads.
		if (bundle != null && bundle.getBoolean("cdvStartInBackground", false)) {
			moveTaskToBack(true);
		}
		LogEngine.d(TAG, "launchUrl=" + launchUrl);
		if (bundle != null) {
			String uiDIR = bundle.getString("uiDIR");
			if (uiDIR != null) {
				launchUrl = "file://" + uiDIR;
			}
		}
		LogEngine.d(TAG, "launchUrl=" + launchUrl);
		loadUrl(launchUrl);
		// Returning true consumes every long press, so the web view shows no default long-press
		// action.
		appView.getView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});

		// Message 1 is not 405, so mHandler runs the agent and push setup path.
		mHandler.sendEmptyMessage(1);
		LogEngine.d(TAG, "onCreate()finish");

		// 获取悬浮按钮管理员
		manager = FloatBtnManager.getManager(this, mHandler);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 拦截返回按钮
		try {
			// Only the first down event of a back press is examined, and the event is still passed
			// to the superclass after finish is called.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
					if (appView != null) {
						String currentUrl = appView.getUrl();
						// A null URL throws here and is caught, leaving the back press to default
						// handling.
						if (currentUrl.endsWith("cordovaInit.html") || currentUrl.endsWith("dqy.html")) {
							finish();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return super.dispatchKeyEvent(event);
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// Message 405 carries an Integer index and returns at once, so the push user id
				// below is not set for it.
				if (msg.what == 405) {
					mIndex = (Integer) msg.obj;
					return;
				} else {
					Properties properties = new Properties();
					// The asset stream closes when this block ends; a missing asset skips the rest
					// of this branch but not the uid step.
					try (InputStream in = getAssets().open("dordavex.properties")) {
						properties.load(in);
					}
					String hzAgent = properties.getProperty("agent");
					try {
						// The agent goes to hzagent.txt under the 49app folder of FileEngine's
						// root path; a write failure is ignored so the property save and topic
						// subscription still run.
						FileEngine.createFile(FileEngine.getRootPath(getApplicationContext()) + File.separator + "49app" + File.separator, "hzagent.txt", hzAgent);
					} catch (Exception e) {
						//不做任何处理
					}
					PropertiesEngine.Danlimoshi().PropertiesSave("dordavex.properties", "agent", hzAgent);
					PushClient.subscribedTopics(MainActivity.this, 326, hzAgent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// Runs even after a failure above; a null or empty uid leaves the push user id
				// unset.
				String uid = PropertiesEngine.Danlimoshi().PropertiesGet("SDFile.dat", "uid.dat");
				if (uid != null && uid.length() > 0) {
					PushClient.setUid(MainActivity.this, uid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Stays -1 until a 405 message supplies an index.
	 */
	private int mIndex = -1;

	@Override
	protected void onResume() {
		super.onResume();
		try {
			MobclickAgent.onResume(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			MobclickAgent.onPause(this);
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		try {
			if (appView != null) {
				// Loading about:blank before super.onDestroy replaces the current page while the
				// view still exists.
				appView.loadUrl("about:blank");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public boolean isNeedExitForSDKPay() {
		boolean result = false;
		File sdRootPath = Environment.getExternalStorageDirectory();
		File rootFile = new File(sdRootPath, "49app");
		File hezi = new File(rootFile, "hezi");
		// Returns true if hezi held at least one entry, even when deleting it failed; for example
		// two files give true and the activity closes, while an empty folder gives false and is
		// just removed.
		if (hezi.exists()) {
			File[] list = hezi.listFiles();
			for (int a = 0; a < list.length; a++) {
				try {
					if (list[a].exists()) {
						try {
							list[a].delete();
						} catch (Exception e) {
						}
						result = true;
					}
				} catch (Exception e) {
					//不做任何处理
				}
			}
			// The folder is removed last, which succeeds only once it is empty.
			hezi.delete();
		}
		return result;
	}

	/**
	 * Unlike isNeedExitForSDKPay this removes hezi with all nested content and returns whether
	 * hezi itself was deleted, false if it did not exist.
	 */
	public static boolean delHeziTag() {
		File sdRootPath = Environment.getExternalStorageDirectory();
		File rootFile = new File(sdRootPath, "49app");
		File hezi = new File(rootFile, "hezi");
		LogEngine.d(TAG, "del------>" + hezi.exists());
		return delFile(hezi);
	}

	private static boolean delFile(File file){
		if(!file.exists()){
			return false;
		}
		if(file.isFile()){
			return file.delete();
		}else{
			File[] files = file.listFiles();
			// Children go first because a directory must be empty to be deleted; their results are
			// not checked, so a failed child makes the final delete return false.
			for(File f : files){
				delFile(f);
			}
			return file.delete();
		}
	}

	private String getImei() {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (Build.VERSION.SDK_INT < 21) {
				//获取IMEI号
				int state = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
				if (state != PackageManager.PERMISSION_GRANTED) {
					imei = tm.getDeviceId();
				}
			} else {
				// From API 21 getImei is called by reflection; any exception, such as a missing
				// method or denied permission, leaves the empty string.
				imei = (String) tm.getClass().getMethod("getImei").invoke(tm);
			}
		} catch (Exception e) {
			//不做任何处理
		}
		return imei;
	}
}
