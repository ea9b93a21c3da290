/*
 * Passes the clicked row's view to MailActivity.listView.toggle to expand or collapse that mail.
 */
package com.dordavex.gamebox.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击邮件展开/收起正文
 */
class MailItemClickListener implements AdapterView.OnItemClickListener {

	final MailActivity activity;

	MailItemClickListener(MailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.listView.toggle(view);
	}
}
