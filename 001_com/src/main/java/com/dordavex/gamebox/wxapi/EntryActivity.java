/*
 * Handles WeChat SDK callbacks for the Cordova Wechat plugin. When the SDK launches this activity,
 * onCreate or onNewIntent passes the intent to the plugin's API object, which calls back onReq or
 * onResp. onResp reports success or error on the plugin's current callback context, with
 * authorization results turned into JSON by auth, then closes the activity. If the plugin, its API
 * or a pending callback is missing, the main screen opens instead.
 */
package com.dordavex.gamebox.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordavex.gamebox.MainActivity;
import com.draratra.engine.LogEngine;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import org.json.JSONException;
import org.json.JSONObject;

import xu.li.cordova.wechat.Wechat;

/**
 * 微信回调Activity
 */
public class EntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "EntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	LogEngine.d(TAG, "onCreate()");
	// Both the static plugin instance and its API must exist before handleIntent can dispatch to
	// this handler.
	if (Wechat.instance != null && Wechat.instance.getWxAPI() != null) {
	    Wechat.instance.getWxAPI().handleIntent(getIntent(), this);
	} else {
	    startMainActivity();
	}
    }

    @Override
    protected void onNewIntent(Intent intent) {
	super.onNewIntent(intent);
	LogEngine.d(TAG, "onNewIntent()");
	// Stores the new intent so later getIntent calls see this callback rather than the one that
	// created the activity.
	setIntent(intent);
	if (Wechat.instance.getWxAPI() == null) {
	    startMainActivity();
	} else {
	    Wechat.instance.getWxAPI().handleIntent(intent, this);
	}
    }

    @Override
    public void onResp(BaseResp resp) {
	LogEngine.d(TAG, "onResp(start)" + resp.toString());
	// With no pending callback there is nothing to report to, so the main screen opens and the
	// method returns before finish.
	if (Wechat.instance.getCurrentCallbackContext() == null) {
	    startMainActivity();
	    return;
	}
	LogEngine.d(TAG, "onResp(3)");
	switch (resp.errCode) {
	    case BaseResp.ErrCode.ERR_OK:
		// Only an authorization response carries a code to return; other successful responses
		// report success with no payload.
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) auth(resp);
		else Wechat.instance.getCurrentCallbackContext().success();
		break;
	    case BaseResp.ErrCode.ERR_COMM:
		Wechat.instance.getCurrentCallbackContext().error("");
		break;
	    case BaseResp.ErrCode.ERR_UNSUPPORT:
		Wechat.instance.getCurrentCallbackContext().error("");
		break;
	    case BaseResp.ErrCode.ERR_SENT_FAILED:
		Wechat.instance.getCurrentCallbackContext().error("");
		break;
	    case BaseResp.ErrCode.ERR_AUTH_DENIED:
		Wechat.instance.getCurrentCallbackContext().error("");
		break;
	    case BaseResp.ErrCode.ERR_USER_CANCEL:
		Wechat.instance.getCurrentCallbackContext().error("");
		break;
	    default:
		Wechat.instance.getCurrentCallbackContext().error("");
		break;
	}
	LogEngine.d(TAG, "onResp(finish)");
	this.finish();
    }

    @Override
    public void onReq(BaseReq req) {
	LogEngine.d(TAG, "onReq()");
	this.finish();
    }

    /**
     * 启动主界面
     */
    protected void startMainActivity() {
	LogEngine.d(TAG, "startMainActivity()");
	try {
	    Intent intent = new Intent(this, MainActivity.class);
	    // The start goes through the application context, which is not an activity, so NEW_TASK is
	    // required; setPackage limits resolution to this app.
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setPackage(this.getApplicationContext().getPackageName());
	    getApplicationContext().startActivity(intent);
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * 授权成功
     *
     * @param resp 微信授权返回结果
     */
    protected void auth(BaseResp resp) {
	// The cast holds because onResp calls this only for COMMAND_SENDAUTH responses; if a put
	// throws, the partly filled object is still sent as success.
	SendAuth.Resp authResp = (SendAuth.Resp) resp;
	LogEngine.d(Wechat.TAG, authResp.toString());
	JSONObject json = new JSONObject();
	try {
	    json.put("code", authResp.code);
	    json.put("state", authResp.state);
	    json.put("country", authResp.country);
	    json.put("lang", authResp.lang);
	} catch (JSONException e) {
	    LogEngine.e(Wechat.TAG, e.getMessage());
	}
	Wechat.instance.getCurrentCallbackContext().success(json);
    }
}
