/*
 * Fetches the HTML of a binding page in the background and renders it in a WebView, and also lets
 * the user submit account credentials. onCreate finds the WebView, then BindPageTask runs on an IO
 * thread and BindPageSubscriber receives the result on the main thread. loadHtml is
 * package-visible for rendering a BindPage. bindAccount sends credentials through AccountApi and
 * delivers the reply on the main thread to a BindAccountSubscriber that also receives the
 * password.
 */
package com.dordavex.gamebox.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.api.AccountApi;
import com.dordavex.gamebox.model.BindPage;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindonAccountActivity extends BaseActivity {
	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	void loadHtml(BindPage page) {
		webView.getSettings().setJavaScriptEnabled(true);
		// With a null base URL the page loads as about:blank, so relative links in the HTML do not
		// resolve against any server.
		webView.loadDataWithBaseURL(null, page.html, "text/html", "utf-8",
				null);
		webView.setWebViewClient(new BindonWebViewClient(this));
	}

	private void initData() {
		createObservable()
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(new BindPageSubscriber(this));
	}

	private  static Observable createObservable() {
		return Observable.create(new BindPageTask()).subscribeOn(Schedulers.io());
	}
	public void bindAccount(final String ptb,  final String  pwd, final String zb) {
		// Only ptb and pwd are sent; the zb parameter is accepted but null is passed in its place.
		AccountApi.bindAccount(ptb,pwd, null)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BindAccountSubscriber(this,pwd));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bindon_account);
		webView = (WebView) findViewById(R.id.bindonwv);
		initData();
	}

}
