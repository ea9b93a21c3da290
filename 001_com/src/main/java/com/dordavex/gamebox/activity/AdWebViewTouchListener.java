/*
 * Gives the touched view focus on a press or release, but only when it does not already have it.
 */
package com.dordavex.gamebox.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 触摸时让网页取得焦点，页面里的输入框才能弹出键盘
 */
class AdWebViewTouchListener implements View.OnTouchListener {

	AdWebViewTouchListener(AdWebViewActivity activity) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
			v.requestFocus();
		}
		// Returning false leaves the event unconsumed, so the view still handles the touch
		// normally.
		return false;
	}
}
