/*
 * A dialog with a single centred text view showing the current points; a touch outside closes it.
 */
package com.dordavex.gamebox.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 显示当前积分的对话框
 */
public class PointDialog extends Dialog {
	private TextView pointView;

	public PointDialog(Context context) {
		super(context);
		setTitle("我的积分");
		pointView = new TextView(context);
		pointView.setGravity(Gravity.CENTER);
		pointView.setPadding(40, 40, 40, 40);
		setContentView(pointView);
		setCanceledOnTouchOutside(true);
	}

	public void showPoint(int point) {
		// The text is set before show, so calling this again also updates a dialog that is already
		// open.
		pointView.setText("当前积分：" + point);
		show();
	}
}
