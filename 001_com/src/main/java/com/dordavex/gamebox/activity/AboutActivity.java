/*
 * Shows the app version and loads about information in the background. onCreate sets the layout,
 * then initViews binds the views, fills the version and attaches a WebsiteClickListener built with
 * this activity. loadData then runs AboutInfoTask on an IO thread and delivers the result on the
 * main thread to AboutInfoSubscriber. servicePhoneView and mailboxView are package-visible and are
 * not filled here.
 */
package com.dordavex.gamebox.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordavex.gamebox.AppConfig;
import com.dordavex.gamebox.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AboutActivity extends BaseActivity {
     private TextView versionView;
	 private LinearLayout websiteLayout;
	 String websiteUrl = "http://m.gamebox.example";
	 TextView servicePhoneView;
	 TextView mailboxView;
     private void initViews(){
    	 versionView=(TextView) findViewById(R.id.ver_tv);
    	 websiteLayout=(LinearLayout) findViewById(R.id.ll_gamesize);
    	 servicePhoneView = (TextView) findViewById(R.id.servicephone_tx);
    	 mailboxView = (TextView) findViewById(R.id.mailbox_tx);
    	 versionView.setText(AppConfig.versionName);
         websiteLayout.setOnClickListener(new WebsiteClickListener(this));
     }
     private void loadData(){
    	 createObservable().observeOn(AndroidSchedulers.mainThread())
		.subscribe(new AboutInfoSubscriber(this));
     }

    private static Observable createObservable() {
        return Observable.create(new AboutInfoTask()).subscribeOn(Schedulers.io());
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		  getSupportActionBar().setTitle("关于示例盒子");
		// setContentView must come before initViews, otherwise findViewById returns null for every
		// view.
		setContentView(R.layout.activity_about);
		initViews();
		loadData();	
	}
	
}
