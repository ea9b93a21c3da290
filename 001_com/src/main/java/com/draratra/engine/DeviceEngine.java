/*
 * Collects device and app identifiers and serves them from cached fields. init stores the context
 * and calls getData, which reads telephony identifiers, model, OS version, Android ID, a derived
 * UUID, screen size and the app's own package details. Each step sits in its own try, so a failing
 * step keeps that field's previous value and the rest continue. If no TelephonyManager is
 * returned, getData stops before reading anything. toJSON copies a subset of the fields into a
 * JSONObject.
 */
package com.draratra.engine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 字面意思，设备属性获取初始化，通用
 */
public class DeviceEngine {

    private final static String TAG = "DeviceEngine";
    
    /**
     * Taken from ContextEngine when the singleton is first created, and replaced by whatever
     * context init receives.
     */
    private Context mContext = ContextEngine.getApplicationContext();
    
    /**
     * The telephony getters can return null, so these fields may hold null after init even though
     * they start as empty strings.
     */
    private String mNativePhoneNumber = "";
	private String mSerialId = "";//sim卡的串号
	private String mImei = "";//手机的唯一识别码
	private String mImsi = "";
    private String mAndroidID = "";
    private String mUdid = "";
    
    // 设备信息
    private String mOsVer = "";
    private String mModel = "";
    private String mDeviceScreen = "";
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private String mManifestVer = "";
    
    //判断root
	private int mIsRoot = -1;
	private int mHasRoot = -1;
	
	//包名 
	private String mPackageName = "";
	private String mAppName = "";
    
	private static DeviceEngine danlimoshi;

	/**
	 * 单例
	 */
	public synchronized static DeviceEngine Danlimoshi() {
		if (null == danlimoshi) {
			danlimoshi = new DeviceEngine();
		}

		return danlimoshi;
	}
	
    /**
     * Each call reads everything again; fields that a failing or skipped step does not reach keep
     * their earlier values.
     */
    public void init(Context context) {
    	mContext = context;
    	
    	getData(mContext);
    }
    
    private void getData(Context context) {
    	
    	TelephonyManager tm = null;
    	
    	try {
    		// A null service makes the check below skip all remaining collection, including the
    		// screen size and package details.
    		tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		} catch (Exception e) {
		}
    	
    	if(tm == null) {
    		return ;
    	}
    	
    	try {
    		mNativePhoneNumber = tm.getLine1Number();
		} catch (Exception e) {
		}
    	
    	try {
    		mImei = tm.getDeviceId();
		} catch (Exception e) {
		}
    	
    	try {
    		mImsi = tm.getSubscriberId();
		} catch (Exception e) {
		}
    	
    	try {
    		mSerialId = tm.getSimSerialNumber();
		} catch (Exception e) {
		}
    	
    	try {
    		// URL-encoding makes the model name safe to embed in a query string; for example,
    		// spaces become plus signs.
    		mModel = URLEncoder.encode(Build.MODEL, "UTF-8");
		} catch (Exception e) {
		}
    	
    	try {
    		mOsVer = Build.VERSION.RELEASE;
		} catch (Exception e) {
		}
    	
    	try {
	    	mAndroidID = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
    	
    	try {
    		if(!"".equals(mAndroidID)) {
    			// A name-based UUID of the same Android ID is identical on every run. The
    			// IMEI-based UUID is used only when the Android ID is exactly empty, and a random
    			// UUID, which changes on every call, only when the IMEI is also null. A null
    			// Android ID passes the test, getBytes then throws, and mUdid keeps its previous
    			// value.
    			mUdid = UUID.nameUUIDFromBytes(mAndroidID.getBytes("utf8"))
    					.toString();
    		} else {
    			if (mImei != null) {
    				mUdid = UUID.nameUUIDFromBytes(mImei
    						.getBytes("utf8")).toString().toLowerCase();
    			} else {
    				mUdid = UUID.randomUUID().toString().toLowerCase();
    			}
    		}
		} catch (Exception e) {
		}
    	
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            
            // an Activity gives its display's metrics, any other context its resources' metrics
            if (context instanceof Activity) {
                ((Activity) context).getWindowManager().getDefaultDisplay()
                                .getMetrics(metrics);
            } else {
                metrics = context.getResources().getDisplayMetrics();
            }
            mScreenWidth = metrics.widthPixels;
            mScreenHeight = metrics.heightPixels;

            // For example, a 1080 by 1920 display gives "1080*1920".
            mDeviceScreen = mScreenWidth + "*" + mScreenHeight;
		} catch (Exception e) {
		}

        try {
            PackageManager packageManager = context.getApplicationContext()
                            .getPackageManager();
            PackageInfo packageInfo = null;
            // Flag 0 asks only for basic package info, which is enough for versionName and
            // packageName.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            mManifestVer = packageInfo.versionName;
            mPackageName = packageInfo.packageName;
            
            // The label is a CharSequence. If it is not a String, the cast throws and mAppName
            // keeps its previous value.
            mAppName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(),0));
	    } catch (Exception e) {
		}
    	
    }
    
	public String getImsi() {
		return mImsi;
	}

	public String getNativePhoneNumber() {
		return mNativePhoneNumber;
	}

	public String getSerialId() {
		return mSerialId;
	}

	public String getImei() {
		return mImei;
	}

    public String getAndroidId() {
		return mAndroidID;
	}

	public String getUdid() {
		return mUdid;
	}

	public String getOsVer() {
		return mOsVer;
	}

	public String getModel() {
		return mModel;
	}

	public String getDeviceScreen() {
		return mDeviceScreen;
	}

	public int getmScreenWidth() {
		return mScreenWidth;
	}

	public int getmScreenHeight() {
		return mScreenHeight;
	}

	public String getManifestVer() {
		return mManifestVer;
	}

	public int getIsRoot() {
		return mIsRoot;
	}
	
	public int getHasRoot() {
		return mHasRoot;
	}
	
	public String getAppName() {
		return mAppName;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public JSONObject toJSON(JSONObject data){
		// Writes into the given object, or into a new one when data is null, and returns it. This
		// lets callers merge the device fields into an existing payload, overwriting any keys with
		// these names.
		JSONObject roomObject = data == null ? new JSONObject() : data;
		
		try {
			// If a put throws, the later keys are skipped and the partly filled object is still
			// returned.
			roomObject.put("isRoot", getIsRoot());
			roomObject.put("hasRoot", getHasRoot());
			roomObject.put("androidId", getAndroidId());
			roomObject.put("serialId", getSerialId());
			roomObject.put("nativePhoneNumber", getNativePhoneNumber());
			roomObject.put("imei", getImei());
			roomObject.put("imsi", getImsi());
			roomObject.put("model", getModel());
			roomObject.put("osVer", getOsVer());
			roomObject.put("appName", getAppName());
			roomObject.put("packageName", getPackageName());
			roomObject.put("currentTimeMillis", TimeEngine.getCurrentTimeMillis());
		} catch (Exception e) {
		}
		
		return roomObject;
	}
	
}
