/*
 * A gift-opening activity. onCreate stretches its window to fill the screen and wires the confirm
 * button to finish the activity. It then runs GiftTask on an IO thread, and GiftSubscriber
 * receives the result on the main thread. pointTextView is package-visible and is not filled here.
 */
package com.dordavex.gamebox.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dordavex.gamebox.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GiftOpenActivity extends Activity{
	private TextView confirmButton; 
	TextView pointTextView;

	private void initViews(){
		confirmButton =(TextView) findViewById(R.id.btn_confirm);
		pointTextView=(TextView) findViewById(R.id.addpoint_tv);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void loadGift(){
		createObservable()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new GiftSubscriber(this));
	}
	private static Observable createObservable() {
		return Observable.create(new GiftTask()).subscribeOn(Schedulers.io());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_giftopen);
        // The size is set after setContentView so that the window fills the screen in both
        // directions.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		initViews();
		loadGift();
	}

}
