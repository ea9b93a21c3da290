/*
 * Shows the user's three balances, read from the "account" preferences. onCreate stores those
 * preferences in a static field before showBalances runs. showBalances shows zeros when no user
 * info is loaded and otherwise the stored ptb, zb and point values.
 */
package com.dordavex.gamebox.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.dordavex.gamebox.MyApplication;
import com.dordavex.gamebox.R;

public class NumberIntroActivity extends BaseActivity {
	static SharedPreferences account;
	private TextView coinView,goldView,pointView;
	private void showBalances(){
		coinView=(TextView) findViewById(R.id.tv_coin);
		goldView=(TextView) findViewById(R.id.tv_gold);
		pointView=(TextView) findViewById(R.id.tv_point);
		// The logged-out check tests only whether user info exists; when it does, a missing key
		// reads as 0.
		if(MyApplication.getInstance().getUserInfo() == null){
			coinView.setText("0");
			goldView.setText("0");
			pointView.setText("0");
		}else{
			int ptb=account.getInt("ptb", 0);
			// The int is turned into a string first, because setText with an int argument is
			// treated as a string resource id.
			coinView.setText("" + ptb);
			int zb=account.getInt("zb", 0);
			goldView.setText("" + zb);
			int point=account.getInt("point", 0);
			pointView.setText("" + point);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle("货币介绍");
		setContentView(R.layout.activity_number_intro);
		account = getSharedPreferences("account", MODE_PRIVATE);
		showBalances();
	}

}
