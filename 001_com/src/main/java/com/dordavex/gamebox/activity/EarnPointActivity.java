/*
 * Points-task screen with six rows, each wired to a click handler, and red dots that flag tasks
 * still open. onCreate loads the "account" preferences into a static field before initViews, which
 * reads that field to decide which dots to show. The update row calls loadPoints, which fetches
 * points through PointApi and delivers them on the main thread to PointSubscriber.
 */
package com.dordavex.gamebox.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dordavex.gamebox.R;
import com.dordavex.gamebox.api.PointApi;
import com.dordavex.gamebox.util.DateUtil;
import com.dordavex.gamebox.util.PrefsUtil;
import com.dordavex.gamebox.view.PointDialog;

import rx.android.schedulers.AndroidSchedulers;

public class EarnPointActivity extends BaseActivity {
	private LinearLayout everyBoxLayout;
	private LinearLayout chargeLayout;
	private LinearLayout bindPhoneLayout;
	private LinearLayout confirmDataLayout;
	private LinearLayout updateLayout;
	private LinearLayout gameDownLayout;
	
	private ImageView everyIcon;
	private ImageView bindPhoneIcon;
	private ImageView confirmDataIcon;
	/**
	 * Static, so it is shared by every instance. It is assigned in onCreate and must be set before
	 * initViews reads it.
	 */
	static SharedPreferences account;
	PointDialog pointDialog;
	private void initViews() {
		everyBoxLayout = (LinearLayout) findViewById(R.id.ll_everybox);
		chargeLayout = (LinearLayout) findViewById(R.id.ll_charg);
		bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_blindphone);
		confirmDataLayout = (LinearLayout) findViewById(R.id.ll_comfirmdata);
		updateLayout = (LinearLayout) findViewById(R.id.ll_update);
		gameDownLayout = (LinearLayout) findViewById(R.id.ll_gamedown);
		
		everyIcon=(ImageView) findViewById(R.id.every_iv);
		bindPhoneIcon=(ImageView) findViewById(R.id.blind_moblie);
		confirmDataIcon=(ImageView) findViewById(R.id.confirmdata_iv);
		pointDialog = new PointDialog(this);
		gameDownLayout.setOnClickListener(new GameDownClickListener(this));
		everyBoxLayout.setOnClickListener(new EveryBoxClickListener(this));
		chargeLayout.setOnClickListener(new ChargeClickListener(this));
		bindPhoneLayout.setOnClickListener(new BindPhoneClickListener(this));
		confirmDataLayout.setOnClickListener(new ConfirmDataClickListener(this));
		
		// The daily-gift dot is shown unless the stored "gift_showtime" falls on today. A missing
		// value defaults to 0L.
		if(DateUtil.isToday((Long) PrefsUtil.get("gift_showtime", 0L))){
			
		}else{
			everyIcon.setBackgroundResource(R.mipmap.dot);
		}
		// A dot is shown only when "bundMobile" equals "0"; a missing key reads as "" and shows no
		// dot.
		if(account.getString("bundMobile","").equals("0")){
			bindPhoneIcon.setBackgroundResource(R.mipmap.dot);
		}
		// A dot is shown whenever "securitynum" is not "100", including when the key is missing;
		// for example, a stored "80" shows the dot.
		if(!account.getString("securitynum","").equals("100")){
			confirmDataIcon.setBackgroundResource(R.mipmap.dot);
		}
		updateLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadPoints();
			}
		});
	}
	final void loadPoints(){
		  PointApi.load().observeOn(AndroidSchedulers.mainThread()).subscribe(new PointSubscriber(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("赚取积分");
		setContentView(R.layout.activity_earnpoint);
		// This assignment must come before initViews, which reads the account preferences.
		account = getSharedPreferences("account", MODE_PRIVATE);
		initViews();
	}

	
	
}
