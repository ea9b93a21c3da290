/*
 * Shows the user agreement from a bundled HTML asset in a WebView with JavaScript enabled.
 * onCreate sets the title and the layout before initWebView looks up the view.
 */
package com.dordavex.gamebox.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.dordavex.gamebox.R;

public class DealActivity extends BaseActivity {

	 private WebView webView;
	 private void initWebView(){
		webView =(WebView) findViewById(R.id.wv);
         webView.getSettings().setJavaScriptEnabled(true);  
         webView.loadUrl("file:///android_asset/vippre.html");  
	 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("用户协议");
		setContentView(R.layout.activity_deal);
		initWebView();
	}

	
}
