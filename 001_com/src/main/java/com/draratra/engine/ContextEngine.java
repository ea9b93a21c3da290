/*
 * Holds the app's global context references and publishes the most recently constructed instance
 * as the shared one. The constructor looks at the argument's runtime type and derives the
 * activity, service, application and context fields from it. Danlimoshi and getApplicationContext
 * read the shared instance, and initEngine passes its base context to DeviceEngine and
 * PropertiesEngine. Engines that read the application context in their field initialisers get null
 * unless an instance was built before they were first created.
 */
package com.draratra.engine;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

/**
 * 设置本程序一些全局的上下文<br>
 */

public final class ContextEngine {
	/**
	 * 注册主activity
	 */
	public Activity mActivity = null;

	/**
	 * 注册服务
	 */
	public Service mService = null;

	/**
	 * 本程序application 。[很有用处]
	 */
	public Application mApplication = null;

	/**
	 * mApplication.getApplicationContext();
	 */
	public Context mApplicationContext = null;

	/**
	 * 基本上下文
	 */
	public Context mContext = null;

	public Object mObject = null;

	/**
	 * 单例
	 */
	private static ContextEngine danlimoshi;

	/**
	 * Singleton<br>
	 * @param object
	 */
	public ContextEngine(Object object) {

		// Activity and Service are tested before Application and the plain Context case, since all
		// of them are Contexts. Any other argument is kept only in mObject, which leaves every
		// context field null.
		if (object instanceof Activity) {
			mActivity = (Activity) object;
			mContext = mActivity.getBaseContext();
			mApplication = mActivity.getApplication();
			mApplicationContext = mActivity.getApplicationContext();

		} else if (object instanceof Service) {
			mService = (Service) object;
			mContext = mService.getBaseContext();
			mApplication = mService.getApplication();
			mApplicationContext = mService.getApplicationContext();

		} else if (object instanceof Application) {
			mApplication = (Application) object;
			mContext = mApplication.getBaseContext();
			mApplicationContext = mApplication.getApplicationContext();
		} else if(object instanceof Context){
			mContext = (Context) object;
			mApplicationContext = mContext.getApplicationContext();
		} else {
			mObject = object;
		}
		
		// Each construction replaces the shared instance, so the last one built is the one
		// returned.
		danlimoshi = this;
	}

	/**
	 * 单例
	 */
	public synchronized static ContextEngine Danlimoshi() {
		// Logs an error and returns null when no instance has been constructed yet.
		if (null == danlimoshi) {
			LogEngine.e("MAINDATA",
					"DANLIMOSHI is NULL NULL NULL !!!");
		}

		return danlimoshi;
	}
	
	/**
	 * 初始化引擎
	 */
	public void initEngine() {
		// An exception from DeviceEngine's init skips PropertiesEngine's init, and nothing is
		// reported.
		try {
			DeviceEngine.Danlimoshi().init(mContext);
			PropertiesEngine.Danlimoshi().init(mContext);
		} catch (Exception e) {
			// Do nothing.
		}
	}
	
	/**
	 * 获取全局的ApplicationContext
	 */
	public static Context getApplicationContext() {
		if(Danlimoshi() != null)
			return Danlimoshi().mApplicationContext;
		
		return null;
	}
}
