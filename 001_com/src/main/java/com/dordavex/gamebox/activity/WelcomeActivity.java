/*
 * Acts as a splash screen that hands off at once: onCreate posts a message whose handler starts
 * MainActivity and finishes this activity. next() offers a second route. It registers this
 * activity as the callback of the shared HTTP engine, requests an activity class name on a worker
 * thread, and starts that class when the response arrives.
 */
package com.dordavex.gamebox.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dordavex.gamebox.MainActivity;
import com.draratra.engine.HttpURLConnectionEngine;
import com.draratra.engine.HttpEngineCallback;
import com.draratra.engine.LogEngine;

public class WelcomeActivity extends Activity implements HttpEngineCallback
{
	private static final String TAG = "WelcomeActivity";
	private static final String KFile = "dnvpadf.txt";
	private static final String KKey = "KEY";
	// 启动主界面并关闭欢迎页
	private Handler mHandler = new Handler()
	{
		public void handleMessage(final Message msg)
		{
			try {
				Intent tIntent = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(tIntent);
			} catch (Exception e) { }
			// finish runs even if starting MainActivity throws, so the splash screen does not stay
			// open.
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		LogEngine.d(TAG, "onCreate()");
		mHandler.sendEmptyMessage(0);
	}

	private void next()
	{
		LogEngine.d(TAG, "next(start)");
		// init and setCallback come before the request so that its result reaches
		// ResultByHttpEngine.
		HttpURLConnectionEngine.Danlimoshi().init(getApplicationContext());
		HttpURLConnectionEngine.Danlimoshi().setCallback(this);
		// 在子线程中请求要启动的Activity类名
		Thread tHttp = new Thread()
		{
			public void run()
			{
				LogEngine.d(TAG, "run(start)");
				HttpURLConnectionEngine.Danlimoshi().startGet(1, "http://count.adv.example/jw/ac.php", null, null);
				LogEngine.d(TAG, "run(finish)");
			}
		};
		tHttp.start();
	}

	/**
	 * aTag and aSuc are ignored; only a non-null body triggers a launch. The launch is posted to
	 * the UI thread because the request was made on a worker thread.
	 */
	public void ResultByHttpEngine(int aTag, boolean aSuc, final String aData)
	{
		LogEngine.d(TAG, "ResultByHttpEngine()" + aData);
		if (aData != null) {
			runOnUiThread(new Runnable()
			{
				public void run()
				{
					LogEngine.d(TAG, "ResultByHttpEngine().runOnUiThread()");
					startAc(aData);
				}
			});
		}

	}

	private void startAc(String aId)
	{
		LogEngine.d(TAG, "startAc()" + aId);
		try {
			Intent tIntent = new Intent();
			tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The response is used as an activity class name within this app's package; a name
			// that cannot be started throws, and the error is only logged.
			tIntent.setClassName(getApplicationContext(), aId);
			startActivity(tIntent);
		} catch (Exception e) {
			LogEngine.e(TAG, "startAc()" + e.toString());
		}

	}
}
