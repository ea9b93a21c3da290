/*
 * Hosts web pages in a WebView and passes the app's login state to the page. onCreate resolves the
 * URL from the extras, appending a flag parameter when a user is logged in, and falls back to a
 * default index page otherwise. It then configures the WebView with a JavaScript interface named
 * "AndroidWebView". handleIntent reacts to the three actions added in addFilterActions: on login
 * success it calls the page's AppWebLoginEvent with the user id and token, and on login cancel it
 * steps back or finishes. showLoading and hideLoading manage a single LoadingDialog, and
 * appContext exposes the live instance statically until onDestroy.
 */
package com.dordavex.gamebox.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dordavex.gamebox.MyApplication;
import com.dordavex.gamebox.R;
import com.galneza.user.UserInfo;
import com.galneza.wight.LoadingDialog;

public class H5WebViewActivity extends BaseActivity {
	private String url = "";
	WebView webView;
	private WebSettings webSettings;
	private String categoryName;
	private int categoryId;
	private boolean hasUrl;
	public static boolean useDefaultUrl=true;
	private String origin="";
	
	private void loadUrl(String pageUrl) {
		try {
			webView.loadUrl(pageUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    @SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.web_holder);
		webSettings = webView.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.requestFocus();
		webSettings.setDefaultTextEncodingName("UTF-8");
		webSettings.setJavaScriptEnabled(true);
	     // LOAD_NO_CACHE sends every load to the network instead of the cache.
	     webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);   
	     webSettings.setJavaScriptCanOpenWindowsAutomatically(true);  
	     webSettings.setDomStorageEnabled(true);
	     webSettings.setBuiltInZoomControls(true);
		webView.setWebChromeClient(new H5ChromeClient(this));
		webView.setWebViewClient(new H5WebViewClient(this));
		// Page scripts reach H5JavascriptInterface through the global JavaScript name
		// AndroidWebView.
		webView.addJavascriptInterface(new H5JavascriptInterface(this, this), "AndroidWebView");
	}
	/**
	 * Counts as logged in only when user info exists and both token and userId are non-null and
	 * non-empty.
	 */
	private static boolean isUserLoggedIn() {
		UserInfo userInfo = MyApplication.getInstance().getUserInfo();
		if (userInfo == null || userInfo.token == null || userInfo.token.isEmpty() || userInfo.userId == null || userInfo.userId.isEmpty())
		{
			return false;
		} else {
			return true;
		}
	}


    private LoadingDialog loadingDialog;
    final void showLoading() {
    	// Created lazily. hideLoading sets the field to null, so the next showLoading builds a
    	// fresh dialog.
    	if (loadingDialog==null){
			loadingDialog =new LoadingDialog(this);
		}
			loadingDialog.show();
	}

	final void hideLoading() {
		if (loadingDialog != null) { 
			loadingDialog.dismiss();
		}
		loadingDialog = null;
	}
    
    
	@Override
	protected void handleIntent(Intent intent) {
		switch (intent.getAction()) {
		case "login_success":
			UserInfo userInfo = MyApplication.getInstance().getUserInfo();
			// A missing userId or token is overwritten with the literal "null" on the shared user
			// info before it is sent. The token is checked only when userId is present; for
			// example, userId "42" with token "" sends AppWebLoginEvent('42','null').
			if (userInfo != null) {
				if (userInfo.userId != null&&!userInfo.userId.isEmpty()) {
					if(userInfo.token!=null&&!userInfo.token.isEmpty()){}
					else{userInfo.token="null";}
				} else{userInfo.userId="null";}
				 webView.loadUrl("javascript:AppWebLoginEvent('"+userInfo.userId+"','"+userInfo.token+"')");
			} else {
				  // With no user info at all, both arguments are the literal "null1", which keeps
				  // this case distinct from a missing field.
				  webView.loadUrl("javascript:AppWebLoginEvent('"+"null1"+"','"+"null1"+"')");
			  }
			break;
		
		case "logout" :
			

			break;
		case "login_cancel" :
			// Cancelling login steps back one page in the history, and the activity finishes only
			// when there is no page to go back to.
			if(webView.canGoBack()){
				webView.goBack();
			}else{finish();}
			break;
		}
	}

	@Override
	protected IntentFilter addFilterActions(IntentFilter intentFilter) {
		intentFilter.addAction("login_success");
		intentFilter.addAction("logout");
		intentFilter.addAction("login_cancel");
		// The actions are added first and the filter is then passed to the base class, so it can
		// add its own actions.
		return super.addFilterActions(intentFilter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set right after super.onCreate and cleared in onDestroy, so the static field refers to
		// this activity only while it is alive.
		appContext = this;
		setContentView(R.layout.h5web);

		Intent categoryIntent = getIntent();
		categoryId = categoryIntent.getIntExtra("category_id", -1);
		categoryName = categoryIntent.getStringExtra("category_name");
		if (categoryId != -1)
			getSupportActionBar().setTitle(categoryName);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
			origin = bundle.getString("origin");
			// For example, "...?id=3" becomes "...?id=3&flag=1" when a user is logged in. A
			// missing or empty URL falls back to the default page instead.
			if (url != null && url.length() > 0) {
				if(isUserLoggedIn()){
					url += "&flag=1";
				}
				// Records that the URL came from the extras rather than from the default.
				hasUrl = true;
			} else {
				url = "http://h5.gamebox.example/index3.html";
			}
		} else {
			url = "http://h5.gamebox.example/index3.html";
		}
		Log.i("kk", "url"+url);

		initWebView();
		loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	       return super.onKeyDown(keyCode, event);  
	   }  

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("kk", "onDestroy");
		// Form data and cache are cleared before destroy, because the WebView must not be used
		// after destroy.
		webView.clearFormData();
		webView.clearCache(true);
		webView.destroy();
		appContext = null;
	}

	public static Context appContext;

}
