/*
 * Hosts a WebView for a page whose URL and result code arrive as the intent extras "url" and
 * "type". onCreate reads those extras, finds the WebView, configures it and loads the URL. Touch,
 * chrome and page events go to helper objects that are constructed with this activity. Pressing
 * back sets the stored code as the activity result, with a fixed message, and then the default
 * back handling closes the activity.
 */
package com.dordavex.gamebox.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.dordavex.gamebox.R;

public class AdWebViewActivity extends Activity {
	private String url = "";
	private String label = "";
	private int resultCode;
	private WebView webView;
	Handler handler = new AdWebViewHandler(this);

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setSaveFormData(false);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.requestFocus(View.FOCUS_DOWN);

		webView.setOnTouchListener(new AdWebViewTouchListener(this));
		webView.setWebChromeClient(new AdWebChromeClient(this));
		webView.setWebViewClient(new AdWebViewClient(this));
		// The page is loaded last, after the clients are attached, so the first navigation already
		// goes through AdWebViewClient.
		loadUrl(url);
	}

	private void finishWithResult(int code) {
		Intent intent = new Intent();
		intent.putExtra("result", "支付页面关闭，支付结果请查看订单记录!");
		// Only records the result and does not finish; onKeyDown's call to super performs the
		// actual close.
		setResult(code, intent);
	}

	private void loadUrl(String pageUrl) {
		try {
			webView.loadUrl(pageUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void findViews() {
		webView = (WebView) findViewById(R.id.adwebview);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_web_view);
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");
		// The integer "type" extra becomes the result code returned when the user leaves with
		// back.
		resultCode = bundle.getInt("type");
		findViews();
		setupWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(resultCode);
		}
		return super.onKeyDown(keyCode, event);
	}

}
