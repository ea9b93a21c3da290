/*
 * At the end of the list, copies listView's page index into MailActivity.currentPage before
 * refreshMails, so the refresh reads the new page number.
 */
package com.dordavex.gamebox.activity;

import com.dordavex.gamebox.view.ExpandableLayoutListView;

/**
 * 滑到底部：取下一页邮件
 */
class MailPageListener implements ExpandableLayoutListView.OnNextPageListener {

	final MailActivity activity;

	MailPageListener(MailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNextPage() {
		MailActivity.currentPage = activity.listView.getPageIndex();
		activity.refreshMails();
	}
}
